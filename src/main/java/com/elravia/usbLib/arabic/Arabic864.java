package com.elravia.usbLib.arabic;

/**
 * Converts Arabic text to code page 864 for printers. Arabic letters are shaped (isolated,
 * initial, medial or final form by their neighbours, lam-alef as one ligature) and mapped to the
 * glyphs of code page 864; where the code page lacks a form the nearest one is used. ASCII passes
 * through unchanged.
 */
public class Arabic864 {

	/**
	 * Joining type of U+0621..U+064A: N none, R joins the previous letter only, D both sides,
	 * C tatweel (joins both sides, has no forms), - not a letter.
	 */
	private static final String JOINING = "NRRRRDRDRDDDDDRRRRDDDDDDDD-----CDDDDDDDRRD";
	private static final char FIRST = '\u0621';
	private static final char LAM = '\u0644';

	private static final int ISO = 0;
	private static final int FIN = 1;
	private static final int INI = 2;
	private static final int MED = 3;
	/** Forms tried in turn for a wanted form, code page 864 having no glyph for some. */
	private static final int[][] FALLBACK = { { ISO, INI, FIN }, { FIN, ISO }, { INI, ISO },
			{ MED, INI, ISO } };

	/** Characters of code page 864 bytes 0x80..0xFF (0: unused). */
	private static final String CP864 = "\u00B0\u00B7\u2219\u221A\u2592\u2500\u2502\u253C"
			+ "\u2524\u252C\u251C\u2534\u2510\u250C\u2514\u2518"
			+ "\u03B2\u221E\u03C6\u00B1\u00BD\u00BC\u2248\u00AB"
			+ "\u00BB\uFEF7\uFEF8\u0000\u0000\uFEFB\uFEFC\u0000"
			+ "\u00A0\u00AD\uFE82\u00A3\u00A4\uFE84\u0000\u0000"
			+ "\uFE8E\uFE8F\uFE95\uFE99\u060C\uFE9D\uFEA1\uFEA5"
			+ "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667"
			+ "\u0668\u0669\uFED1\u061B\uFEB1\uFEB5\uFEB9\u061F"
			+ "\u00A2\uFE80\uFE81\uFE83\uFE85\uFECA\uFE8B\uFE8D"
			+ "\uFE91\uFE93\uFE97\uFE9B\uFE9F\uFEA3\uFEA7\uFEA9"
			+ "\uFEAB\uFEAD\uFEAF\uFEB3\uFEB7\uFEBB\uFEBF\uFEC1"
			+ "\uFEC5\uFECB\uFECF\u00A6\u00AC\u00F7\u00D7\uFEC9"
			+ "\u0640\uFED3\uFED7\uFEDB\uFEDF\uFEE3\uFEE7\uFEEB"
			+ "\uFEED\uFEEF\uFEF3\uFEBD\uFECC\uFECE\uFECD\uFEE1"
			+ "\uFE7D\u0651\uFEE5\uFEE9\uFEEC\uFEF0\uFEF2\uFED0"
			+ "\uFED5\uFEF5\uFEF6\uFEDD\uFED9\uFEF1\u25A0\u0000";

	/** Isolated presentation form of each letter of JOINING (0 for none). */
	private static final char[] ISOLATED = new char[JOINING.length()];

	static {
		char form = '\uFE80';
		for (int i = 0; i < JOINING.length(); i++) {
			char type = JOINING.charAt(i);
			if (type == 'N' || type == 'R' || type == 'D') {
				ISOLATED[i] = form;
				form += type == 'N' ? 1 : type == 'R' ? 2 : 4;
			}
		}
	}

	/**
	 * @param aText        text in logical order
	 * @param aVisualOrder true: put the result in the left to right order in which the printer
	 *                     prints it (Arabic reversed, runs of Latin letters and digits kept)
	 * @return code page 864 bytes; characters the code page lacks become '?', vowel marks it
	 *         lacks are left out
	 */
	public byte[] Convert(String aText, boolean aVisualOrder) {
		// code page 864 has no alef with hamza below: the plain alef stands for it
		String text = aText.replace('\u0625', '\u0627');
		StringBuilder shaped = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char type = joining(c);
			if (type != 'N' && type != 'R' && type != 'D') {
				shaped.append(c);
				continue;
			}
			int prev = skipMarks(text, i - 1, -1);
			int next = skipMarks(text, i + 1, 1);
			char prevType = prev < 0 ? 'U' : joining(text.charAt(prev));
			char nextType = next < 0 ? 'U' : joining(text.charAt(next));
			boolean joinsPrev = type != 'N' && (prevType == 'D' || prevType == 'C');
			if (c == LAM && next >= 0 && "\u0622\u0623\u0627".indexOf(text.charAt(next)) >= 0) {
				// lam-alef ligature: U+FEF5, U+FEF7, U+FEFB isolated, the next code final
				char ligature = "\uFEF5\uFEF7\uFEFB".charAt("\u0622\u0623\u0627".indexOf(text.charAt(next)));
				shaped.append(pick(ligature, joinsPrev ? FIN : ISO));
				i = next;
				continue;
			}
			boolean joinsNext = type == 'D'
					&& (nextType == 'D' || nextType == 'R' || nextType == 'C');
			int form = joinsPrev ? (joinsNext ? MED : FIN) : (joinsNext ? INI : ISO);
			shaped.append(pick(ISOLATED[c - FIRST], form));
		}
		if (aVisualOrder) {
			toVisualOrder(shaped);
		}

		byte[] out = new byte[shaped.length()];
		int count = 0;
		for (int i = 0; i < shaped.length(); i++) {
			char c = shaped.charAt(i);
			int index = CP864.indexOf(c);
			if (c < 0x80) {
				out[count++] = (byte) c;
			} else if (c == '\u066A') { // Arabic percent sign
				out[count++] = '%';
			} else if (index >= 0) {
				out[count++] = (byte) (0x80 + index);
			} else if (joining(c) != 'T') {
				out[count++] = '?';
			}
		}
		byte[] result = new byte[count];
		System.arraycopy(out, 0, result, 0, count);
		return result;
	}

	/**
	 * Joining type of c as in JOINING, T for a vowel mark (transparent), U for anything else.
	 */
	private static char joining(char c) {
		if (c >= FIRST && c < FIRST + JOINING.length()) {
			return JOINING.charAt(c - FIRST);
		}
		return (c >= '\u064B' && c <= '\u0652') || c == '\u0670' ? 'T' : 'U';
	}

	/** Index of the first character from aFrom in direction aStep that is no vowel mark, or -1. */
	private static int skipMarks(String aText, int aFrom, int aStep) {
		int i = aFrom;
		while (i >= 0 && i < aText.length() && joining(aText.charAt(i)) == 'T') {
			i += aStep;
		}
		return i >= 0 && i < aText.length() ? i : -1;
	}

	/**
	 * The presentation form aForm of the letter whose isolated form is aIsolated, or the nearest
	 * form code page 864 has.
	 */
	private static char pick(char aIsolated, int aForm) {
		for (int form : FALLBACK[aForm]) {
			char c = (char) (aIsolated + form);
			if (CP864.indexOf(c) >= 0) {
				return c;
			}
		}
		return aIsolated;
	}

	/**
	 * Reverses aText, then puts each run of Latin letters and digits (with the spaces and signs
	 * between them) back in its own order.
	 */
	private static void toVisualOrder(StringBuilder aText) {
		aText.reverse();
		int i = 0;
		while (i < aText.length()) {
			if (!isLeftToRight(aText.charAt(i))) {
				i++;
				continue;
			}
			int end = i;
			for (int k = i; k < aText.length() && !isArabic(aText.charAt(k)); k++) {
				if (isLeftToRight(aText.charAt(k))) {
					end = k;
				}
			}
			for (int a = i, b = end; a < b; a++, b--) {
				char c = aText.charAt(a);
				aText.setCharAt(a, aText.charAt(b));
				aText.setCharAt(b, c);
			}
			i = end + 1;
		}
	}

	private static boolean isLeftToRight(char c) {
		return (c < 0x80 && Character.isLetterOrDigit(c)) || (c >= '\u0660' && c <= '\u0669');
	}

	private static boolean isArabic(char c) {
		return c >= '\u0600' && !(c >= '\u0660' && c <= '\u0669');
	}
}
