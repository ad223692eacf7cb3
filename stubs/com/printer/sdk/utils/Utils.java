/*
 * Stand-in for the printer device's SDK class utils.Utils: image scaling for printing.
 */
package com.printer.sdk.utils;

import android.graphics.Bitmap;

public class Utils {

    /** Scales aBitmap to aWidth dots wide, keeping its aspect ratio. */
    public static Bitmap zoomImage(Bitmap aBitmap, int aWidth) {
        int height = Math.max(1, Math.round((float) aBitmap.getHeight() * aWidth / aBitmap.getWidth()));
        return Bitmap.createScaledBitmap(aBitmap, aWidth, height, true);
    }
}
