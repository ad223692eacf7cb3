package com.elravia.usbLib.jpos.image;

import com.elravia.usbLib.image.android.AndroidImageLoader;

/**
 * This class reads a binary image file and converts
 * it to a bi-dimensional array of black and white pixels.
 * Also it allows setting a threshold used for the conversion.
 * 
 * Image loading is provided by the Android implementation.
 */
public class ImageLoader extends AndroidImageLoader {
}
