package com.elravia.usbLib.jpos.command;

import java.io.UnsupportedEncodingException;

/**
 * Builds a CPCL label script in a buffer. The form header ("! offset hres vres height qty") is
 * sent by the caller; graphics and the closing PRINT are added here.
 */
public class CPCL {

	private static final String CRLF = "\r\n";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private final StringBuffer mBuffer = new StringBuffer();

	/** The script built so far. */
	public StringBuffer getBuffer() {
		return mBuffer;
	}

	public void clearBuffer() {
		mBuffer.setLength(0);
	}

	/**
	 * Ends the form: the printer prints the label when it reads PRINT.
	 */
	public void printForm() throws UnsupportedEncodingException {
		mBuffer.append("PRINT").append(CRLF);
	}

	/**
	 * Adds the header of a CG (binary graphic) command; its width * height data bytes and a CR LF
	 * must follow it.
	 *
	 * @param width  width in bytes (8 dots each)
	 * @param height height in dots
	 * @param x      horizontal start
	 * @param y      vertical start
	 */
	public void printGraphicC(int width, int height, int x, int y) {
		mBuffer.append("CG ").append(width).append(' ').append(height).append(' ')
				.append(x).append(' ').append(y).append(' ');
	}

	/**
	 * Adds an EG (hexadecimal graphic) command with its data.
	 *
	 * @param width  width in bytes (8 dots each)
	 * @param height height in dots
	 * @param x      horizontal start
	 * @param y      vertical start
	 * @param data   bitmap rows, top to bottom, most significant bit leftmost, 1 = black
	 */
	public void printGraphic(int width, int height, int x, int y, byte[] data) {
		mBuffer.append("EG ").append(width).append(' ').append(height).append(' ')
				.append(x).append(' ').append(y).append(' ');
		for (byte b : data) {
			mBuffer.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		mBuffer.append(CRLF);
	}
}
