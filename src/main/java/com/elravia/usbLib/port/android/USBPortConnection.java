package com.elravia.usbLib.port.android;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.elravia.usbLib.jpos.request.RequestQueue;
import com.elravia.usbLib.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Connection to a USB printer through its bulk endpoints. The constructor opens the device and
 * claims the first interface that has a bulk OUT endpoint; a bulk IN endpoint of that interface,
 * if any, is read by a helper thread into a receive buffer. The connection also becomes the open
 * port of PortMediator until it is closed.
 * <p>
 * USB permission for the device must have been granted before (UsbManager.requestPermission).
 */
public class USBPortConnection implements DeviceConnection {

	private static final String TAG = "USBPortConnection";
	/** Timeout (ms) of one bulk OUT transfer. */
	private static final int WRITE_TIMEOUT = 5000;
	/** Largest bulk OUT transfer. */
	private static final int WRITE_CHUNK = 4096;
	/** Longest wait (ms) of readData for a reply. */
	private static final int READ_TIMEOUT = 2000;
	/** Silence (ms) that ends a read(). */
	private static final int READ_GAP = 100;

	private final UsbDeviceConnection mConnection;
	private final UsbInterface mInterface;
	private UsbEndpoint mOut;
	private UsbEndpoint mIn;
	private final RequestQueue mQueue;
	private final OutputStream mOs;
	private final InputStream mIs;

	/** Bytes received from the printer and not read yet. */
	private final byte[] mReceived = new byte[4096];
	private int mReceivedCount;
	private volatile boolean mClosed;

	/**
	 * Opens the printer.
	 *
	 * @param aManager the UsbManager of the context
	 * @param aDevice  the printer, as listed by UsbManager.getDeviceList()
	 * @throws IOException without permission, without a bulk OUT endpoint or when the device
	 *                     cannot be opened
	 */
	public USBPortConnection(UsbManager aManager, UsbDevice aDevice) throws IOException {
		if (!aManager.hasPermission(aDevice)) {
			throw new IOException("no USB permission for " + aDevice.getDeviceName());
		}
		UsbInterface usbInterface = null;
		for (int i = 0; i < aDevice.getInterfaceCount() && mOut == null; i++) {
			usbInterface = aDevice.getInterface(i);
			mIn = null;
			for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
				UsbEndpoint endpoint = usbInterface.getEndpoint(j);
				if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
					continue;
				}
				if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
					mOut = endpoint;
				} else {
					mIn = endpoint;
				}
			}
		}
		if (mOut == null) {
			throw new IOException("no bulk OUT endpoint on " + aDevice.getDeviceName());
		}
		mInterface = usbInterface;
		mConnection = aManager.openDevice(aDevice);
		if (mConnection == null) {
			throw new IOException("cannot open " + aDevice.getDeviceName());
		}
		if (!mConnection.claimInterface(mInterface, true)) {
			mConnection.close();
			throw new IOException("cannot claim the interface of " + aDevice.getDeviceName());
		}

		mOs = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				while (len > 0) {
					// the transfer with an offset needs API 18: chunks are copied out instead
					byte[] chunk = Arrays.copyOfRange(b, off, off + Math.min(len, WRITE_CHUNK));
					int sent = mConnection.bulkTransfer(mOut, chunk, chunk.length, WRITE_TIMEOUT);
					if (sent <= 0) {
						throw new IOException("bulk transfer failed");
					}
					off += sent;
					len -= sent;
				}
			}
		};
		mIs = new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (len == 0) {
					return 0;
				}
				int rin = 0;
				while (rin == 0 && !mClosed) {
					rin = takeReceived(b, off, len, READ_TIMEOUT);
				}
				return rin > 0 ? rin : -1;
			}
		};
		if (mIn != null) {
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					receive();
				}
			}, TAG + " RThread");
			reader.setDaemon(true);
			reader.start();
		}
		mQueue = new RequestQueue(mOs);
		PortMediator.getInstance().setPort(mIs, mOs);
	}

	/**
	 * Reads the bulk IN endpoint into the receive buffer until the connection closes.
	 */
	private void receive() {
		UsbRequest request = new UsbRequest();
		if (!request.initialize(mConnection, mIn)) {
			Log.e(TAG, "cannot read the IN endpoint");
			return;
		}
		ByteBuffer buffer = ByteBuffer.allocate(mIn.getMaxPacketSize());
		try {
			while (!mClosed) {
				buffer.clear();
				// queue(ByteBuffer, int) exists on every API level; the received count is the
				// buffer position, which API 26 and later set
				if (!request.queue(buffer, buffer.capacity()) || mConnection.requestWait() == null) {
					break;
				}
				synchronized (this) {
					int count = Math.min(buffer.position(), mReceived.length - mReceivedCount);
					System.arraycopy(buffer.array(), 0, mReceived, mReceivedCount, count);
					mReceivedCount += count;
					notifyAll();
				}
			}
		} finally {
			request.close();
		}
	}

	/**
	 * Moves received bytes into aBuffer, waiting up to aWait ms for the first one.
	 *
	 * @return number of bytes moved, 0 when none came
	 */
	private synchronized int takeReceived(byte[] aBuffer, int aOffset, int aLength, long aWait) {
		long end = System.currentTimeMillis() + aWait;
		try {
			while (mReceivedCount == 0 && !mClosed && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int count = Math.min(aLength, mReceivedCount);
		System.arraycopy(mReceived, 0, aBuffer, aOffset, count);
		System.arraycopy(mReceived, count, mReceived, 0, mReceivedCount - count);
		mReceivedCount -= count;
		return count;
	}

	/**
	 * Waits up to 2 s for the printer's reply.
	 *
	 * @return number of bytes read, -1 when nothing came in time
	 */
	@Override
	public int readData(byte[] buffer) {
		int rin = takeReceived(buffer, 0, buffer.length, READ_TIMEOUT);
		return rin > 0 ? rin : -1;
	}

	/**
	 * Reads what the printer sends until it is silent for 100 ms.
	 *
	 * @return number of bytes read, 0 when nothing came
	 */
	@Override
	public int read(byte[] buffer) {
		int total = 0;
		int rin;
		do {
			rin = takeReceived(buffer, total, buffer.length - total, READ_GAP);
			total += rin;
		} while (rin > 0 && total < buffer.length);
		return total;
	}

	/**
	 * Sends what is still queued, then releases and closes the device.
	 */
	@Override
	public void close() {
		mQueue.close();
		synchronized (PortMediator.getInstance()) {
			if (PortMediator.getInstance().getOs() == mOs) {
				PortMediator.getInstance().setPort(null, null);
			}
		}
		synchronized (this) {
			mClosed = true;
			notifyAll();
		}
		mConnection.releaseInterface(mInterface);
		mConnection.close();
	}

	@Override
	public RequestQueue getQueue() {
		return mQueue;
	}
}
