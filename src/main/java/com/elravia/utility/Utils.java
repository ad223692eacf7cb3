/*
 * Static helpers for screens and requests: a connectivity check, the server status test, short
 * toasts, the full display size and loading a font file.
 */
package com.elravia.utility;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers shared by the screens and the requests.
 */
public class Utils {

    public static boolean isConnectingToInternet(Context aContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The server answers status 1 for success.
     */
    public static boolean isStatusSuccess(int aStatus) {
        // Any other value, 0 included, counts as failure.
        return aStatus == 1;
    }

    public static void showToast(Context aContext, String aMsg) {
        // Like any Toast, this needs a thread with a Looper, normally the main thread.
        Toast.makeText(aContext, aMsg, Toast.LENGTH_SHORT).show();
    }

    private static Point getScreenSize(Context aContext) {
        WindowManager windowManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize gives the whole display, including the space taken by system bars, unlike
        // the window's usable size.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getScreenHeight(Context aContext) {
        return getScreenSize(aContext).y;
    }

    public static int getScreenWidth(Context aContext) {
        return getScreenSize(aContext).x;
    }

    /**
     * Loads a font file from the root of external storage; null when it is missing.
     */
    public static Typeface getSDcardTypeFace(Context aContext, String aFontName) {
        File fontFile = new File(Environment.getExternalStorageDirectory(), aFontName);
        // A missing path or a directory returns null before Typeface.createFromFile is tried.
        if (!fontFile.isFile()) {
            return null;
        }
        return Typeface.createFromFile(fontFile);
    }
}
