/*
 * Reads one short status reply from the printer input stream, giving up after a timeout. readData
 * starts a ReadStatusThread that makes a single stream read of up to 16 bytes and stores what it
 * got under the thread's lock. The caller polls until that thread ends or the timeout passes, then
 * copies the stored bytes out. If nothing arrived, a request is queued and -1 is returned.
 */
package com.elravia.usbLib.jpos.request;

import android.util.Log;

import com.elravia.usbLib.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public class BlockingReadStatus {

	/**
	 * Milliseconds, counted from the moment readData starts the reader thread; the constructor
	 * with no argument uses 2000.
	 */
	private int timeOut;
	private RequestQueue queue;
	private InputStream inputStream;

	class ReadStatusThread implements Runnable {
		private byte[] readData;
		private static final String TAG = "WiFiPortConnection RThread";

		@Override
		public void run() {
			// A single read of at most 16 bytes; a longer reply is cut at 16.
			byte[] temp = new byte[16];
			try {

				Thread.sleep(100);
				int rin = inputStream.read(temp, 0, temp.length);
				if (rin > 0) {
					setBuffer(temp, 0, rin);
				}
			} catch (IOException e) {
				Log.e(TAG, "run() : " + e.getMessage());
			} catch (InterruptedException e) {
				Log.e(TAG, "run() : " + e.getMessage());
			}
		}

		/**
		 * Synchronized with setBuffer so the polling caller sees the array the reader thread
		 * stored, or null if it stored nothing.
		 */
		public synchronized byte[] getBuffer() {
			return readData;
		}

		public synchronized void setBuffer(byte[] buffer, int offset, int length) {
			readData = new byte[length - offset];
			System.arraycopy(buffer, offset, readData, 0, length);
		}

	}

	public BlockingReadStatus() {
		this(2000);
	}

	public BlockingReadStatus(int timeOut) {
		this.timeOut = timeOut;
		queue = RequestQueue.getInstance();
		inputStream = PortMediator.getInstance().getIs();
	}

	public int readData(byte[] array) throws InterruptedException {
		ReadStatusThread statusThread = new ReadStatusThread();
		Thread t1 = new Thread(statusThread);
		t1.start();
		long startTime = System.currentTimeMillis();
		int i;
		// The first 400 ms pass with no check, so even a quick reply costs at least that long.
		// After that, each poll waits 100 ms. With the default 2000 ms, the wait stops about 2 s
		// after the start even if the read is still blocked.
		Thread.sleep(400);

		while (t1.isAlive() && (System.currentTimeMillis() - startTime) <= timeOut) {
			Thread.sleep(100);
		}
		byte[] data = statusThread.getBuffer();

		if (data == null) {
			// DLE EOT 1
			queue.addRequest(new byte[]{0x10, 0x04, 0x01});
			Thread.sleep(100);
			i = -1;
		} else if (data.length > array.length) {
			System.arraycopy(data, 0, array, 0, array.length);
			i = array.length;
		} else {
			System.arraycopy(data, 0, array, 0, data.length);
			i = data.length;
		}
		return i;
	}
}
