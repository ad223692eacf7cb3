package com.elravia.usbLib.jpos.printer;

import com.elravia.usbLib.jpos.command.ESCPOS;
import com.elravia.usbLib.jpos.request.RequestQueue;

import java.io.UnsupportedEncodingException;

/**
 * Turns text with UnifiedPOS (JPOS) escape sequences into ESC/POS and queues it. A sequence is
 * ESC '|', an optional '!' (turns the attribute off), an optional number, lower case letters and
 * one upper case letter that ends it:
 * <ul>
 * <li>#P cut (# below 100: partial), #fP / #sP feed and cut</li>
 * <li>#lF feed # lines, #uF feed # dots, #rF feed # lines back</li>
 * <li>bC bold, #uC underline (# dots, 1 or 2), rvC reverse, each off with '!'</li>
 * <li>1C normal, 2C double wide, 3C double high, 4C both; #hC / #vC width / height scale</li>
 * <li>cA center, rA right, lA left; #fT typeface (1 font A, 2 font B); #B NV bitmap #</li>
 * <li>N back to normal characters and left alignment</li>
 * </ul>
 * Other sequences are left out of the output; text goes out in the charset.
 */
public class OLEPOSCommand {

	private static final String ESC_BAR = "\u001b|";

	private final String mCharset;
	private final RequestQueue mQueue;
	private final ESCPOS mEscpos = new ESCPOS();
	private int mWidth = 1;
	private int mHeight = 1;

	public OLEPOSCommand(String aCharset, RequestQueue aQueue) {
		mCharset = aCharset;
		mQueue = aQueue;
	}

	/**
	 * Queues aData, its escape sequences as ESC/POS commands.
	 */
	public void parseJposCMD(String aData) throws UnsupportedEncodingException {
		int pos = 0;
		while (pos < aData.length()) {
			int start = aData.indexOf(ESC_BAR, pos);
			int end = start < 0 ? -1 : findEnd(aData, start + 2);
			if (end < 0) {
				// no (complete) sequence left: the rest is text
				mQueue.addRequest(aData.substring(pos).getBytes(mCharset));
				return;
			}
			if (start > pos) {
				mQueue.addRequest(aData.substring(pos, start).getBytes(mCharset));
			}
			byte[] command = translate(aData.substring(start + 2, end + 1));
			if (command != null) {
				mQueue.addRequest(command);
			}
			pos = end + 1;
		}
	}

	/**
	 * @return index of the upper case letter that ends the sequence begun at aFrom, or -1
	 */
	private static int findEnd(String aData, int aFrom) {
		int i = aFrom;
		if (i < aData.length() && aData.charAt(i) == '!') {
			i++;
		}
		while (i < aData.length() && Character.isDigit(aData.charAt(i))) {
			i++;
		}
		while (i < aData.length() && aData.charAt(i) >= 'a' && aData.charAt(i) <= 'z') {
			i++;
		}
		return i < aData.length() && aData.charAt(i) >= 'A' && aData.charAt(i) <= 'Z' ? i : -1;
	}

	/**
	 * @param aSequence the sequence without ESC '|', e.g. "!bC" or "3lF"
	 * @return its ESC/POS bytes, null for an unknown sequence
	 */
	private byte[] translate(String aSequence) {
		boolean off = aSequence.startsWith("!");
		String s = off ? aSequence.substring(1) : aSequence;
		int i = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i))) {
			i++;
		}
		boolean hasNumber = i > 0;
		int n = hasNumber ? Integer.parseInt(s.substring(0, i)) : 0;
		String code = s.substring(i);

		if (code.equals("P") || code.equals("fP") || code.equals("sP")) {
			int mode = hasNumber && n < 100 ? 1 : 0;
			return code.equals("P") ? new byte[] { 0x1d, 'V', (byte) mode }
					: new byte[] { 0x1d, 'V', (byte) (65 + mode), 0 };
		} else if (code.equals("lF")) {
			return new byte[] { 0x1b, 'd', (byte) (hasNumber ? n : 1) };
		} else if (code.equals("uF")) {
			return new byte[] { 0x1b, 'J', (byte) (hasNumber ? n : 1) };
		} else if (code.equals("rF")) {
			return new byte[] { 0x1b, 'e', (byte) (hasNumber ? n : 1) };
		} else if (code.equals("bC")) {
			return mEscpos.ESC_E(off ? 0 : 1);
		} else if (code.equals("uC")) {
			return mEscpos.ESC_HYPHEN(off ? 0 : (n == 2 ? 2 : 1));
		} else if (code.equals("rvC")) {
			return mEscpos.GS_B(off ? 0 : 1);
		} else if (code.equals("C") && n >= 1 && n <= 4) {
			mWidth = (n == 2 || n == 4) ? 2 : 1;
			mHeight = (n == 3 || n == 4) ? 2 : 1;
			return size();
		} else if (code.equals("hC") || code.equals("vC")) {
			int scale = Math.max(1, Math.min(8, n));
			if (code.equals("hC")) {
				mWidth = scale;
			} else {
				mHeight = scale;
			}
			return size();
		} else if (code.equals("cA")) {
			return mEscpos.ESC_a(1);
		} else if (code.equals("rA")) {
			return mEscpos.ESC_a(2);
		} else if (code.equals("lA")) {
			return mEscpos.ESC_a(0);
		} else if (code.equals("fT")) {
			return mEscpos.ESC_M(n == 2 ? 1 : 0);
		} else if (code.equals("B")) {
			return mEscpos.FS_p(n, 0);
		} else if (code.equals("N")) {
			mWidth = 1;
			mHeight = 1;
			return new byte[] { 0x1b, '!', 0, 0x1b, 'E', 0, 0x1b, '-', 0, 0x1d, 'B', 0,
					0x1d, '!', 0, 0x1b, 'a', 0 };
		}
		return null;
	}

	private byte[] size() {
		return mEscpos.GS_EXCLAMATION(((mWidth - 1) << 4) | (mHeight - 1));
	}
}
