/*
 * Common calls through which the MSR code reads device bytes and reaches the request queue for
 * each connection type.
 */
package com.elravia.usbLib.port.android;

import com.elravia.usbLib.jpos.request.RequestQueue;

import java.io.IOException;

public interface DeviceConnection {
	public int readData(byte[] buffer) throws IOException, InterruptedException;
	public void close () throws InterruptedException, IOException;
	public int read(byte[] buffer) throws IOException, InterruptedException;
	public RequestQueue getQueue();
}
