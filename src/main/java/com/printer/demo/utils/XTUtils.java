package com.printer.demo.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers for printing Arabic through a canvas.
 */
public class XTUtils {

    private static final char LAM = '\u0644';
    private static final char TATWEEL = '\u0640';

    /**
     * How many presentation forms each letter U+0621..U+064A has in Arabic Presentation Forms-B,
     * whose forms follow one another from U+FE80 in this order: 1 isolated only (does not join),
     * 2 isolated and final (joins the letter before it only), 4 isolated, final, initial and
     * medial (joins on both sides), 0 none.
     */
    private static final String FORMS_B = "122224242444442222444444440000004444444224";

    /** Persian and Urdu letters in Arabic Presentation Forms-A: letter, first form, form count. */
    private static final int[][] FORMS_A = {
            {0x067E, 0xFB56, 4}, {0x0679, 0xFB66, 4}, {0x0686, 0xFB7A, 4}, {0x0688, 0xFB88, 2},
            {0x0698, 0xFB8A, 2}, {0x0691, 0xFB8C, 2}, {0x06A9, 0xFB8E, 4}, {0x06AF, 0xFB92, 4},
            {0x06BA, 0xFB9E, 2}, {0x06C1, 0xFBA6, 4}, {0x06BE, 0xFBAA, 4}, {0x06D2, 0xFBAE, 2},
            {0x06CC, 0xFBFC, 4}};

    /**
     * The UTF-8 bytes of aText; CanvasUtils decodes them again with the platform charset, which is
     * UTF-8 on Android.
     */
    public static byte[] getArabicText(String aText) {
        return aText.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * aText with each Arabic letter replaced by its presentation form for its place in the word
     * (isolated, final, initial, medial; lam followed by alef as one ligature), so that fonts
     * without contextual shaping still draw joined letters. Other characters pass through
     * unchanged. The text stays in logical order: Canvas.drawText lays right-to-left runs out
     * itself, and reordering here would draw them reversed.
     */
    public static String get_Converted_arabic_string(String aText) {
        StringBuilder shaped = new StringBuilder(aText.length());
        for (int i = 0; i < aText.length(); i++) {
            char letter = aText.charAt(i);
            int[] forms = forms(letter);
            if (forms == null) {
                shaped.append(letter);
                continue;
            }
            boolean joinedBefore = forms[1] > 1 && joining(neighbour(aText, i, -1)) == 4;
            int next = i + 1 < aText.length() ? aText.charAt(i + 1) : 0;
            int ligature = letter == LAM ? lamAlef(next) : 0;
            if (ligature != 0) {
                shaped.append((char) (ligature + (joinedBefore ? 1 : 0)));
                i++;
                continue;
            }
            boolean joinedAfter = forms[1] == 4 && joining(neighbour(aText, i, 1)) > 1;
            int form = joinedBefore ? (joinedAfter ? 3 : 1) : (joinedAfter ? 2 : 0);
            shaped.append((char) (forms[0] + form));
        }
        return shaped.toString();
    }

    /** {first presentation form, number of forms} of aLetter, or null when it has none. */
    private static int[] forms(int aLetter) {
        if (aLetter >= 0x0621 && aLetter <= 0x064A) {
            int count = FORMS_B.charAt(aLetter - 0x0621) - '0';
            if (count == 0) {
                return null;
            }
            int first = 0xFE80;
            for (int i = 0; i < aLetter - 0x0621; i++) {
                first += FORMS_B.charAt(i) - '0';
            }
            return new int[]{first, count};
        }
        for (int[] entry : FORMS_A) {
            if (entry[0] == aLetter) {
                return new int[]{entry[1], entry[2]};
            }
        }
        return null;
    }

    /** 4 joins on both sides, 2 joins the letter before it only, 0 does not join. */
    private static int joining(int aChar) {
        if (aChar == TATWEEL) {
            return 4;
        }
        int[] forms = forms(aChar);
        return forms == null ? 0 : forms[1];
    }

    /** The character next to index aAt in direction aStep, skipping vowel marks; 0 at the ends. */
    private static int neighbour(String aText, int aAt, int aStep) {
        for (int i = aAt + aStep; i >= 0 && i < aText.length(); i += aStep) {
            char c = aText.charAt(i);
            boolean mark = (c >= 0x064B && c <= 0x065F) || c == 0x0670 || (c >= 0x06D6 && c <= 0x06ED);
            if (!mark) {
                return c;
            }
        }
        return 0;
    }

    /** Isolated form of the lam-alef ligature for lam followed by aAlef, or 0 for other letters. */
    private static int lamAlef(int aAlef) {
        switch (aAlef) {
            case 0x0622:
                return 0xFEF5;
            case 0x0623:
                return 0xFEF7;
            case 0x0625:
                return 0xFEF9;
            case 0x0627:
                return 0xFEFB;
            default:
                return 0;
        }
    }
}
