package com.elravia.usbLib.port;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the streams of the port opened last (USB or WiFi), for the code that works without a
 * connection object (the global RequestQueue, BlockingReadStatus, TimeOutChecker, AndroidMSR).
 */
public class PortMediator {

	private static PortMediator sInstance;

	private InputStream mIs;
	private OutputStream mOs;

	public static synchronized PortMediator getInstance() {
		if (sInstance == null) {
			sInstance = new PortMediator();
		}
		return sInstance;
	}

	/**
	 * Sets the streams of the open port; a connection passes nulls when it closes.
	 */
	public synchronized void setPort(InputStream aIs, OutputStream aOs) {
		mIs = aIs;
		mOs = aOs;
	}

	/** Input of the open port, null when none is open. */
	public synchronized InputStream getIs() {
		return mIs;
	}

	/** Output of the open port, null when none is open. */
	public synchronized OutputStream getOs() {
		return mOs;
	}
}
