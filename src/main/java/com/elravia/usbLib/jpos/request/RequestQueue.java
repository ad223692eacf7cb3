package com.elravia.usbLib.jpos.request;

import android.util.Log;

import com.elravia.usbLib.port.PortMediator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * First-in first-out queue of byte arrays on their way to a printer port. One sender thread per
 * queue writes them in the order they were added, so bytes reach the port in that order.
 * <p>
 * The global instance ({@link #getInstance()}) writes to the port currently held by
 * {@link PortMediator}; while no port is open its requests are dropped. A connection makes its
 * own instance over its output.
 */
public class RequestQueue {

	private static final String TAG = "RequestQueue";
	/** Longest wait in {@link #close()} for queued bytes to leave. */
	private static final long CLOSE_WAIT = 3000;

	private static RequestQueue sInstance;

	/** Output of this queue, or null for the port held by PortMediator. */
	private final OutputStream mOutput;
	private final LinkedList<byte[]> mRequests = new LinkedList<byte[]>();
	private long mQueued;
	private long mSent;
	private Thread mSender;
	private boolean mClosed;

	/**
	 * Returns the queue of the connection-less path, bound to PortMediator's port.
	 */
	public static synchronized RequestQueue getInstance() {
		if (sInstance == null) {
			sInstance = new RequestQueue(null);
		}
		return sInstance;
	}

	/**
	 * @param aOutput the port output this queue writes to (null: PortMediator's port)
	 */
	public RequestQueue(OutputStream aOutput) {
		mOutput = aOutput;
	}

	/**
	 * Queues data and returns at once; the sender thread writes it after the earlier requests.
	 */
	public void addRequest(byte[] aData) {
		addRequest(aData, true);
	}

	/**
	 * Queues data.
	 *
	 * @param aData  bytes to send
	 * @param aAsync true: return at once; false: return once these bytes (and all queued before
	 *               them) were written to the port, so that a reply can be read next
	 */
	public synchronized void addRequest(byte[] aData, boolean aAsync) {
		if (mClosed) {
			Log.w(TAG, "queue closed, request dropped");
			return;
		}
		mRequests.add(aData);
		long number = ++mQueued;
		if (mSender == null) {
			mSender = new Thread(new Runnable() {
				@Override
				public void run() {
					sendRequests();
				}
			}, TAG);
			mSender.setDaemon(true);
			mSender.start();
		}
		notifyAll();
		try {
			while (!aAsync && mSent < number && !mClosed) {
				wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits (up to 3 s) until the queued requests have been written, then stops the sender.
	 * Later requests are dropped.
	 */
	public synchronized void close() {
		long end = System.currentTimeMillis() + CLOSE_WAIT;
		try {
			while (mSent < mQueued && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mClosed = true;
		notifyAll();
	}

	private void sendRequests() {
		while (true) {
			byte[] data;
			synchronized (this) {
				while (mRequests.isEmpty() && !mClosed) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (mRequests.isEmpty()) {
					return;
				}
				data = mRequests.removeFirst();
			}
			OutputStream os = mOutput != null ? mOutput : PortMediator.getInstance().getOs();
			try {
				if (os == null) {
					Log.w(TAG, "no open port, request dropped");
				} else {
					os.write(data);
					os.flush();
				}
			} catch (IOException e) {
				Log.e(TAG, "write failed: " + e.getMessage());
			}
			synchronized (this) {
				mSent++;
				notifyAll();
			}
		}
	}
}
