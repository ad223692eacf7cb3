package com.elravia.usbLib.port.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 프린터 포트의 연결/해제 및 입출력 스트림 접근을 위한 인터페이스.
 *
 */
public interface PortInterface {
	/**
	 * Connects to the port named by devicePath. Failure is reported as IOException.
	 */
	public void connect(String devicePath) throws IOException;
	public void disconnect() throws IOException, InterruptedException;
	public boolean isConnected();

	public InputStream getInputStream() throws IOException;
	public OutputStream getOutputStream() throws IOException;

}
