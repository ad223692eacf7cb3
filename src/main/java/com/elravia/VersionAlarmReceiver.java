/*
 * Moves the work off the main thread: onReceive checks the stored request, sets the in-progress
 * flag, calls goAsync and starts one thread that downloads, clears the request, logs and launches
 * the installer. The flag and the PendingResult are both released in the finally block, so a
 * failed run leaves the receiver ready for the next alarm.
 */
package com.elravia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.elravia.utility.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fires at the time that AppManager.updateApkVersionAlarm set for a newer version. It downloads
 * the APK from the stored file path into the menuapp folder and hands it to the system's
 * installer. The request is cleared once the file is handed on; a failed download leaves it for
 * the next alarm.
 */
public class VersionAlarmReceiver extends BroadcastReceiver {
    /**
     * Fixed name: each download overwrites the previous file.
     */
    private static final String APK_FILE_NAME = "update.apk";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        final AppManager appManager = AppManager.getAppManager();
        final String filePath = appManager.getRequestVersionFilePath(appContext);
        // A missing path, a version code of -1 or a download already running makes this alarm do
        // nothing.
        if (filePath == null || appManager.getRequestVersionCode(appContext) == -1
                || appManager.isVersionUpdateStarted(appContext)) {
            return;
        }
        appManager.setRequestVersionUpdateStart(appContext, true);
        // goAsync keeps the broadcast alive after onReceive returns; pendingResult.finish must be
        // called exactly once, which the finally block does.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apkFile = new File(FileStorage.getDictionaryPath(Constant.ROOT_FOLDER_NAME),
                            APK_FILE_NAME);
                    download(filePath, apkFile);
                    // Cleared only after download returned, so any exception before this point
                    // keeps the request for the next alarm.
                    appManager.clearRequestVersionCode(appContext);
                    appManager.clearRequestVersionFilePath(appContext);
                    appManager.appendDeviceInfoLog(appContext, System.currentTimeMillis(),
                            "version_update_apk_downloaded:" + filePath);
                    // The authority must match a FileProvider declared in the manifest, or
                    // getUriForFile throws.
                    Uri apkUri = FileProvider.getUriForFile(appContext,
                            appContext.getPackageName() + ".fileprovider", apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // NEW_TASK is required to start an activity from a non-activity context; the
                    // read grant lets the installer open the content URI.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    appContext.startActivity(installIntent);
                } catch (Exception e) {
                    AppManager.appendDebugLog(appContext, System.currentTimeMillis(),
                            "Exception on VersionAlarmReceiver: " + e);
                } finally {
                    appManager.setRequestVersionUpdateStart(appContext, false);
                    pendingResult.finish();
                }
            }
        }).start();
    }

    private static void download(String aUrl, File aFile) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
        connection.setConnectTimeout(5000);
        try {
            // Any status other than 200 fails before the output file is opened, leaving an earlier
            // file untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("apk download failed: " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(aFile);
            try {
                byte[] data = new byte[4096];
                int count;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
