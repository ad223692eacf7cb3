/*
 * Drives a magnetic card reader through printer commands placed on a RequestQueue. readMSR sends
 * the init and mode commands, then checks the status up to twice. On success it starts an
 * MSRReaderThread that collects swipe bytes, either through a DeviceConnection or by blocking
 * reads of the shared stream. When a swipe is complete, the thread parses it into track strings
 * and posts a Bundle to the Handler. The volatile exitForce flag, shared between the caller and
 * the reader thread, stops that thread. killMSRTask and startMSRTask must stay paired, so the
 * status read never competes with the reader thread for input.
 */
package com.elravia.usbLib.request.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elravia.usbLib.jpos.command.ESCPOS;
import com.elravia.usbLib.jpos.command.ESCPOSConst;
import com.elravia.usbLib.jpos.request.BlockingReadStatus;
import com.elravia.usbLib.jpos.request.RequestQueue;
import com.elravia.usbLib.port.PortMediator;
import com.elravia.usbLib.port.android.DeviceConnection;
import com.elravia.usbLib.port.android.USBPortConnection;
import com.elravia.usbLib.port.android.WiFiPortConnection;

import java.io.IOException;
import java.io.InputStream;

public class AndroidMSR {
	String TAG = "AndroidMSR";
	
	private static final byte[] FS= {0x1c};
	private static final byte[] ETX= {0x03};
	private static final byte[] DATAEND= {0x0d, 0x0a, 0x00};
	
	private static AndroidMSR androidMSR;
	private Handler handler;
	private DeviceConnection connection;
	private Thread msrThread;
	/**
	 * Set by killMSRTask and cleared by startMSRTask; both read loops check it between reads.
	 */
	private volatile boolean exitForce;
	private ESCPOS escpos = new ESCPOS();
	private RequestQueue requestQueue;
	
	public AndroidMSR(DeviceConnection connection) {
		requestQueue = connection.getQueue();
		this.connection = connection;
	}

	public static final String errorMsg = "ErrorMessage";
	public static final String rawData = "RawData";
	public static final String rawDataSize = "RawDataSize";
	public static final String track1 = "track1";
	public static final String track2 = "track2";
	public static final String track3 = "track3";
	
	/**
	 * The singleton has no connection, so every read here goes through BlockingReadStatus and the
	 * shared stream.
	 */
	private AndroidMSR() {
		requestQueue = RequestQueue.getInstance();
	}

	public static AndroidMSR getInstance() {
		if (androidMSR == null) {
			androidMSR = new AndroidMSR();
		}
		return androidMSR;
	}

	public void releaseInstance() throws InterruptedException {
		cancelMSR();
		androidMSR = null;
	}

	public void startReader() {

	}

	public void stopReader() {

	}


	private int readByteData(byte[] buffer) throws IOException, InterruptedException {
		int readData = -1;

		// A connection of any type other than the two shown leaves the result at -1.
		if (connection == null) {
			BlockingReadStatus blockingReadStatus = new BlockingReadStatus();
			readData =  blockingReadStatus.readData(buffer);
		} else {
			if (connection instanceof WiFiPortConnection) {
				readData =  connection.readData(buffer);

			} else if (connection instanceof USBPortConnection) {
				readData =  connection.readData(buffer);
			}
		}

		return readData;
	}
	
	
	
	
	public boolean isMSRStatus () throws InterruptedException, IOException {
		int rin;
		byte[] buf = new byte[16];		
		// The reader thread is stopped first so it cannot take the status reply. It is restarted
		// only if it was running before.
		boolean restart = killMSRTask();
		
		Thread.sleep(200);
		sendMSRStatusCheck();
		Thread.sleep(200);		
		
		rin = readByteData(buf);
		
		if (restart) {
			startMSRTask();
		}

		// Only the last byte read is tested against STS_MSR_READ; a read of zero bytes or -1
		// counts as not ready.
		if (rin > 0 && ((buf[rin - 1] & ESCPOSConst.STS_MSR_READ) > 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	private boolean killMSRTask() throws InterruptedException {
		boolean restart;

		if ((msrThread != null) && msrThread.isAlive()) {
			restart = true;
			setExitForce(true);
			// 강제로 종료
			if (connection == null) {
				sendPrinterStatus();
			}			
			Thread.sleep(300);
			msrThread.interrupt();

		} else {
			restart = false;
		}

		return restart;
	}
	
	
	private void startMSRTask() {
		msrThread = new Thread(new MSRReaderThread());
		setExitForce(false);
		msrThread.start();
	}
	
	
	
	   public int readMSR(int mode) throws InterruptedException, IOException {

	        int retVal;

	        sendMSRInit();
	        Thread.sleep(200);
	        sendMSRMode(mode);
	        Thread.sleep(200);

	        if (isMSRStatus()) {
	            killMSRTask();
	            startMSRTask();
	            retVal = ESCPOSConst.STS_MSR_READ;
	        } else {
	            // A single retry: a second failed status check returns 0 and leaves no reader
	            // thread started.
	            if (isMSRStatus()) {
	                killMSRTask();
	                startMSRTask();
	                retVal = ESCPOSConst.STS_MSR_READ;
	            } else {
	                retVal = 0;
	            }
	        }

	        return retVal;
	    }
	   
	   
	   
	    
	    public void cancelMSR() throws InterruptedException {
	        killMSRTask();
	        Thread.sleep(200);
	        sendMSRtoNormalMode();
	        Thread.sleep(200);
	    }
	    
	     public Handler getHandler() {
		 return handler;
	     }
	     
	     
	     
		public void setHandler(Handler handler) {
			this.handler = handler;
		}
	     


	private Bundle parsingMSRData(byte[] rawData, int readSize) {
		Bundle bundle = new Bundle();
		String temp;
		
		// The buffer is decoded whole, including any unused zero bytes, and split on CR LF NUL.
		// The second-to-last piece is taken as the record. It must split on FS into exactly four
		// parts: a lead part, track 1, track 2, and track 3 ending at ETX. Otherwise only the raw
		// fields are filled, and errorMsg is still "None".
		temp = new String(rawData);
		String[] rdata = temp.split(new String(DATAEND));
		int lastDataIndex = rdata.length - 2;
		
		if (lastDataIndex >= 0) {
			temp = rdata[lastDataIndex];
			String[] trackData = temp.split(new String(FS));
			if (trackData.length == 4) {
				int etxI = trackData[3].indexOf(new String(ETX));
				if (etxI >= 0) {
					temp = trackData[3].substring(0, etxI);
					bundle.putString(track1, trackData[1]);
					bundle.putString(track2, trackData[2]);
					bundle.putString(track3, temp);
				} 
			} 
		}
		
		bundle.putByteArray(AndroidMSR.rawData, rawData);
		bundle.putInt(rawDataSize, readSize);
		bundle.putString(errorMsg, "None");
		
		return bundle;
	}
	
	
	
	private void sendMSRInit() {
		requestQueue.addRequest(escpos.msrdataRequest(),false);
	}


	private void sendMSRMode(int mode) {
		requestQueue.addRequest(escpos.FS_M(mode),false);
	}


	private void sendMSRStatusCheck() {
		requestQueue.addRequest(escpos.DLE_EOT(0x05),false);
	}



	private void sendMSRtoNormalMode() {
		requestQueue.addRequest(escpos.DLE_EOT(0x07),false);
	}



	private void sendPrinterStatus() {
		requestQueue.addRequest(escpos.DLE_EOT(0x01),false);
	}
	
	
	
	public void setExitForce(boolean exit) {
		this.exitForce = exit; 
	}
	
	
	class MSRReaderThread implements Runnable {
		private Thread tThread;
		private volatile boolean exitRead;
		private int readSize;
		private final int bufSize = 512;
		private final String TAG ="MSRReadBack";
		
		@Override
		public void run() {
			// exitRead is set only when a read finishes normally. A forced stop leaves it false,
			// so nothing is posted and no normal-mode command is sent.
			exitRead = false;
			readSize = 0;

			
			try {
				byte[] buffer = new byte[bufSize];
				if (connection != null) {
					readWaitNonBlock(buffer);
				} else {
					readWaitBlock(buffer);
				}
				
				if (exitRead) {
					if (handler != null) {
						Bundle bundle = parsingMSRData(buffer, readSize);
						Message msg = handler.obtainMessage();
						msg.setData(bundle);
						msg.obj = bundle;
						msg.arg1 = readSize;
						handler.sendMessage(msg);
					} else {
						Log.d(TAG, "Handler is null");
					}
					sendMSRtoNormalMode();
				}
			} catch (Exception e) {
				Log.e(TAG, "doInBackground() " + e.getMessage());
			}
		}
		
		
		protected void readWaitBlock(byte[] buffer) throws IOException{
			InputStream is = PortMediator.getInstance().getIs();
			boolean firstRead = true;
			
			byte[] temp;
			int rin;
			while (true) {
				temp = new byte[256];
				rin = is.read(temp);

				// The flags are checked only after read returns, so a stop request waits for the
				// next bytes or the end of the stream.
				if (exitRead || exitForce) {
					break;
				}

				if (rin > 0) {
					if (firstRead) {
						firstRead = false;
						// The first bytes start a TimeChecker, which ends the collection 100 ms
						// later.
						if (tThread == null || !tThread.isAlive()) {
							tThread = new Thread (new TimeChecker());
							tThread.start();
						}
					} 
					// Appending is not bounded by the 512-byte buffer, so more bytes than that
					// would overflow the arraycopy.
					System.arraycopy(temp, 0, buffer, readSize, rin);
					readSize += rin;
				}
			}
		}
		
		
		protected void readWaitNonBlock(byte[] buffer) throws IOException, InterruptedException {
			int rin;
			boolean firstRead = true;
			do {
				
				// Appended after what came before; a full buffer leaves no room and ends the read.
				byte[] temp = new byte[buffer.length - readSize];
				rin = connection.read(temp);
				
				if (rin > 0 && firstRead){
					firstRead = false;
				}
				if (rin > 0) {
					System.arraycopy(temp, 0, buffer, readSize, rin);
					readSize += rin;
				}

				// Empty reads before any data keep the loop waiting. The first empty read after
				// data ends the swipe. For example, reads of 40, 30 and 0 bytes give readSize 70
				// and set exitRead.
				if ( !firstRead && rin <= 0 ) {
					exitRead = true;
					break;
				}				
			} while (!exitForce); 
		}
		
		class TimeChecker implements Runnable {
			
			final String TAG ="TimeChecker";
			long startTime;
			
			
			public TimeChecker() {
				 startTime = System.currentTimeMillis();
			 }

			@Override
			public void run() {
				long curTime;
				boolean loop= true;
				while (loop) {
					try {
					curTime = System.currentTimeMillis();
					// Setting exitRead alone cannot end a blocked read. The status request sent
					// with it lets the device reply so that read returns and readWaitBlock sees
					// the flag.
					if ((curTime - startTime) > 100) {
						exitRead = true;
						sendMSRStatusCheck();
						
						loop = false;
					}
					Thread.sleep(25);
					}catch (Exception e) {
						Log.e(TAG, "run() :" + e.getMessage());
						break;
					}
				}
			}
		};


	}
}
