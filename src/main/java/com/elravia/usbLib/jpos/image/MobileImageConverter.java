package com.elravia.usbLib.jpos.image;

/**
 * Packs a grey pixel array into printer bit image rows: 8 dots a byte, leftmost dot in the most
 * significant bit, rows top to bottom, 1 = black.
 */
public class MobileImageConverter {

	private int mxL;
	private int mxH;
	private int myL;
	private int myH;

	/**
	 * @param aPixels    grey values (0 black to 255 white) as [x][y]
	 * @param aThreshold values below it print black
	 * @return the packed rows; getxL/getxH and getyL/getyH then give bytes per row and rows
	 */
	public byte[] convertBitImage(int[][] aPixels, int aThreshold) {
		int width = aPixels.length;
		int height = width == 0 ? 0 : aPixels[0].length;
		int byteWidth = getByteWidth(width);
		byte[] data = new byte[byteWidth * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (aPixels[x][y] < aThreshold) {
					data[y * byteWidth + x / 8] |= 0x80 >> (x % 8);
				}
			}
		}
		mxL = byteWidth % 256;
		mxH = byteWidth / 256;
		myL = height % 256;
		myH = height / 256;
		return data;
	}

	/** Bytes that hold a row of aWidth dots. */
	public int getByteWidth(int aWidth) {
		return (aWidth + 7) / 8;
	}

	public int getxL() {
		return mxL;
	}

	public int getxH() {
		return mxH;
	}

	public int getyL() {
		return myL;
	}

	public int getyH() {
		return myH;
	}
}
