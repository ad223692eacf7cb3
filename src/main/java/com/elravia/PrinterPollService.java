/*
 * Runs one self-rescheduling runnable on a main-looper Handler from onStartCommand until
 * onDestroy. Unlike the main poll, the first fetch waits a full interval. A fetch that throws is
 * logged, so the loop keeps going.
 */
package com.elravia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The printer poll: every DEFAULT_INTERVAL_FOR_PRINTER_POLL_SERVICE it fetches and prints the
 * server's print records while the API call type is 0 (service). In push and socket modes the
 * server asks for that with command 55.
 */
public class PrinterPollService extends Service {
    private static PrinterPollService mInstance;
    private Handler mHandler;

    private Runnable mPrinterPollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AppManager.getAppManager().getApiCallType(PrinterPollService.this) == Constant.API_CALL_SERVICE_TYPE) {
                    MyLog.printPrinterPollLogs("printer poll");
                    AppManager.getAppManager().getPrintingDetails(PrinterPollService.this);
                }
            } catch (Exception e) {
                MyLog.printPrinterPollLogs("printer poll failed: " + e);
            }
            // Reposted after every run, even after an exception or under another call type, so the
            // loop keeps running as long as the service does.
            mHandler.postDelayed(mPrinterPollRunnable, Constant.DEFAULT_INTERVAL_FOR_PRINTER_POLL_SERVICE);
        }
    };

    public static boolean isInstanceCreated() {
        return mInstance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first leaves a single pending run when the service is started again.
        mHandler.removeCallbacks(mPrinterPollRunnable);
        mHandler.postDelayed(mPrinterPollRunnable, Constant.DEFAULT_INTERVAL_FOR_PRINTER_POLL_SERVICE);
        // START_STICKY brings the service back after the system kills it, and the new
        // onStartCommand restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mPrinterPollRunnable);
        mInstance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
