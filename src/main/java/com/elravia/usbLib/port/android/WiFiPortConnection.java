package com.elravia.usbLib.port.android;

import com.elravia.usbLib.jpos.request.RequestQueue;
import com.elravia.usbLib.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP connection to a network printer (ESC/POS raw port, usually 9100). The constructor connects;
 * the connection also becomes the open port of PortMediator until it is closed.
 */
public class WiFiPortConnection implements DeviceConnection {

	/** Connect timeout (ms). */
	private static final int CONNECT_TIMEOUT = 5000;
	/** Longest wait (ms) of readData for a reply. */
	private static final int READ_TIMEOUT = 2000;
	/** Silence (ms) that ends a read(). */
	private static final int READ_GAP = 100;

	private final Socket mSocket;
	private final InputStream mIs;
	private final OutputStream mOs;
	private final RequestQueue mQueue;

	/**
	 * Connects to the printer.
	 *
	 * @param aHost host name or address of the printer
	 * @param aPort TCP port of the printer
	 * @throws IOException when the printer cannot be reached
	 */
	public WiFiPortConnection(String aHost, int aPort) throws IOException {
		mSocket = new Socket();
		mSocket.connect(new InetSocketAddress(aHost, aPort), CONNECT_TIMEOUT);
		mIs = mSocket.getInputStream();
		mOs = mSocket.getOutputStream();
		mQueue = new RequestQueue(mOs);
		PortMediator.getInstance().setPort(mIs, mOs);
	}

	/**
	 * Waits up to 2 s for the printer's reply.
	 *
	 * @return number of bytes read, -1 when nothing came in time or the printer closed the link
	 */
	@Override
	public int readData(byte[] buffer) throws IOException {
		try {
			mSocket.setSoTimeout(READ_TIMEOUT);
			return mIs.read(buffer);
		} catch (SocketTimeoutException e) {
			return -1;
		}
	}

	/**
	 * Reads what the printer sends until it is silent for 100 ms.
	 *
	 * @return number of bytes read, 0 when nothing came, -1 when the printer closed the link
	 */
	@Override
	public int read(byte[] buffer) throws IOException {
		int total = 0;
		mSocket.setSoTimeout(READ_GAP);
		try {
			while (total < buffer.length) {
				int rin = mIs.read(buffer, total, buffer.length - total);
				if (rin < 0) {
					return total > 0 ? total : -1;
				}
				total += rin;
			}
		} catch (SocketTimeoutException e) {
			// silence: the read is over
		}
		return total;
	}

	/**
	 * Sends what is still queued, then closes the socket.
	 */
	@Override
	public void close() throws IOException {
		mQueue.close();
		synchronized (PortMediator.getInstance()) {
			if (PortMediator.getInstance().getOs() == mOs) {
				PortMediator.getInstance().setPort(null, null);
			}
		}
		mSocket.close();
	}

	@Override
	public RequestQueue getQueue() {
		return mQueue;
	}
}
