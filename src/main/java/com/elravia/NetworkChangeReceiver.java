/*
 * Reacts to connectivity broadcasts by sending AppManager a connected or disconnected status
 * index, based on whether an active network is currently connected.
 */
package com.elravia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (isConnected(context)) {
                MyLog.printMain("Internet connected");
                AppManager.getAppManager().updateStatus(Constant.STATUS_CONNECTED_INDEX);

            } else {
                MyLog.printMain("No internet connection");
                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and is connected; a missing network or any
     * exception while querying gives false.
     */
    public boolean isConnected(Context aContext) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = (networkInfo != null && networkInfo.isConnected());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }
}
