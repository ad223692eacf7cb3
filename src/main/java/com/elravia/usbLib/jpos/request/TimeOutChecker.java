/*
 * Watches for a missing response and escalates in two steps. The clock starts when the object is
 * built and is checked every 25 ms. The first time the timeout passes, the clock is reset and the
 * stored request is queued again. The second time, the shared input and output streams are closed
 * and the loop ends. With the default 5000 ms, the request is resent at about 5 s and the streams
 * are closed at about 10 s. Interrupting the thread ends it early without closing anything.
 */
package com.elravia.usbLib.jpos.request;

import android.util.Log;

import com.elravia.usbLib.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 요청 패킷에 대한 응답을 받지 못했을 때, 타임아웃에 해당하는 시간을 체크하여 재요청을 하거나 
 * 최종적으로 요청을 중지시키고 Input/Output 채널을 닫는다.
 *
 */
public class TimeOutChecker implements Runnable{

	private static final long DEFAULT_TIMEOUT = 5000;
	private final String TAG ="StatusTimeChecker";
	private long startTime;
	private long timeOut;
	private byte[] buffer;
	
	public TimeOutChecker(byte[] buffer) {
		this(buffer, DEFAULT_TIMEOUT);
	}
	
	public TimeOutChecker(byte[] buffer, long timeOut) {
		this.buffer = buffer;
		startTime = System.currentTimeMillis();
		this.timeOut = timeOut;
	}
	
	@Override
	public void run() {
		try {
			boolean loop = true;
			boolean retry = false;
			long curTime;
			OutputStream os = PortMediator.getInstance().getOs();
			InputStream is = PortMediator.getInstance().getIs();
			while (loop) {
				curTime = System.currentTimeMillis();

				if ((curTime - startTime) > timeOut) {
					// The resend happens only once, because retry stays true after that. A null
					// buffer or a missing output stream skips the resend but still starts the
					// second wait.
					if (!retry) {
						startTime = System.currentTimeMillis();
						if (buffer != null) {
							if (os != null) {
								RequestQueue.getInstance().addRequest(
										buffer);
							}
						}
						retry = true;
					} else {
						if (is != null)
							is.close();

						if (os != null)
							os.close();
						loop = false;
					}
				}
				Thread.sleep(25);
			}
			Log.w(TAG, "Exit by Self");
		} catch (InterruptedException e) {
			Log.e(TAG, "Exited by Main");
		} catch (IOException e) {
			// Closing either stream can throw, which also ends the loop.
			Log.e(TAG, "TimeOut");
		}
	}
}
