package com.elravia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

/**
 * Runs when the device finishes booting. It logs the boot time, then opens RegisterActivity 10
 * seconds later.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {

            Toast.makeText(context, "BootComplete", Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().appendDeviceInfoLog(context, System.currentTimeMillis(), "status:system_booted");

            // At boot time open the first activity after a short delay. The broadcast is kept
            // open until then, so the process is not ended in the meantime.
            final PendingResult pendingResult = goAsync();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    // NEW_TASK is required because a receiver context is not an Activity.
                    // CLEAR_TASK drops any existing task so registration starts fresh.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    pendingResult.finish();
                }
            }, 10000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
