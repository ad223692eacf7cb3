/*
 * Stand-in for the printer device's SDK class FontProperty: the font settings that a CanvasPrint
 * draws its next text with.
 */
package com.printer.sdk;

import android.graphics.Typeface;

public class FontProperty {

    boolean mBold;
    boolean mItalic;
    boolean mUnderline;
    boolean mStrikeout;
    int mSize;
    /** null for the system's default face. */
    Typeface mTypeface;

    /**
     * Sets every setting at once; aSize is the text size in dots. The CanvasPrint takes the
     * values when this object is given to its setFontProperty.
     */
    public void setFont(boolean aBold, boolean aItalic, boolean aUnderline, boolean aStrikeout,
            int aSize, Typeface aTypeface) {
        mBold = aBold;
        mItalic = aItalic;
        mUnderline = aUnderline;
        mStrikeout = aStrikeout;
        mSize = aSize;
        mTypeface = aTypeface;
    }
}
