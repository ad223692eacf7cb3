package com.elravia.usbLib.image.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Reads an image (file or Bitmap) into grey values, [x][y], 0 black to 255 white; transparent
 * parts count as white paper.
 */
public class AndroidImageLoader {

	private static final int THRESHOLD = 128;

	/**
	 * @param aPath image file
	 * @return its grey values, or null when the file cannot be decoded
	 */
	public int[][] imageLoad(String aPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(aPath);
		return bitmap == null ? null : getByteArray(bitmap);
	}

	public int[][] getByteArray(Bitmap aBitmap) {
		int width = aBitmap.getWidth();
		int height = aBitmap.getHeight();
		int[] argb = new int[width * height];
		aBitmap.getPixels(argb, 0, width, 0, 0, width, height);
		int[][] pixels = new int[width][height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = argb[y * width + x];
				int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				pixels[x][y] = 255 - Color.alpha(c) * (255 - grey) / 255;
			}
		}
		return pixels;
	}

	/** Grey value below which a pixel prints black. */
	public int getThresHoldValue() {
		return THRESHOLD;
	}
}
