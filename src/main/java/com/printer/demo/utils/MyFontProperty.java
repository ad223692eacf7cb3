package com.printer.demo.utils;

import android.graphics.Typeface;

/**
 * Font settings for a MyCanvasPrint line: style flags, text size in dots and typeface (null for
 * the system's default face).
 */
public class MyFontProperty {

    boolean mBold;
    boolean mItalic;
    boolean mUnderline;
    boolean mStrikeout;
    int mSize;
    Typeface mTypeface;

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
