package com.printer.demo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.printer.sdk.PrinterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A white bitmap of a size the caller measured, holding one line of text placed by alignment:
 * CanvasUtils.makeCustomImage sizes it from the font metrics and prints {@link #bitmap}.
 */
public class MyCanvasPrint {

    /** The drawing, printed by the caller. */
    public Bitmap bitmap;
    private Canvas mCanvas;
    private boolean mUseSplit;
    private boolean mTextAlignRight;
    private MyFontProperty mFontProperty = new MyFontProperty();

    /**
     * Starts a white aWidth x aHeight bitmap. aType names the printer; the size is given, so it
     * does not change the bitmap.
     */
    public void init(PrinterConstants.PrinterType aType, int aWidth, int aHeight) {
        bitmap = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        mCanvas = new Canvas(bitmap);
    }

    /** true: text wider than the bitmap goes on further lines and the bitmap grows to hold them. */
    public void setUseSplit(boolean aUseSplit) {
        mUseSplit = aUseSplit;
    }

    /** true: left-aligned (0) text is placed against the right end instead. */
    public void setTextAlignRight(boolean aTextAlignRight) {
        mTextAlignRight = aTextAlignRight;
    }

    public void setFontProperty(MyFontProperty aFontProperty) {
        mFontProperty = aFontProperty;
    }

    /**
     * Draws aText with its top at the top of the bitmap, in aFace (or the font property's face
     * when null) at aSize dots. aAlignment 0 left, 1 centred on the bitmap, 2 ending at the
     * paper width (PrinterConstants.paperWidth, or the bitmap's width when narrower).
     */
    public void drawText(String aText, int aAlignment, Typeface aFace, int aSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface face = aFace != null ? aFace
                : mFontProperty.mTypeface != null ? mFontProperty.mTypeface : Typeface.DEFAULT;
        int style = (mFontProperty.mBold ? Typeface.BOLD : 0) | (mFontProperty.mItalic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(face, style));
        paint.setTextSize(aSize);
        paint.setUnderlineText(mFontProperty.mUnderline);
        paint.setStrikeThruText(mFontProperty.mStrikeout);
        paint.setColor(Color.BLACK);

        List<String> lines = new ArrayList<>();
        String rest = aText;
        while (mUseSplit && rest.length() > 0 && paint.measureText(rest) > bitmap.getWidth()) {
            int end = Math.max(1, paint.breakText(rest, true, bitmap.getWidth(), null));
            lines.add(rest.substring(0, end));
            rest = rest.substring(end);
        }
        lines.add(rest);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        if (lines.size() > 1 && lineHeight * lines.size() > bitmap.getHeight()) {
            Bitmap taller = Bitmap.createBitmap(bitmap.getWidth(), lineHeight * lines.size(), Bitmap.Config.ARGB_8888);
            taller.eraseColor(Color.WHITE);
            bitmap = taller;
            mCanvas = new Canvas(bitmap);
        }

        int right = Math.min(PrinterConstants.paperWidth, bitmap.getWidth());
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float width = paint.measureText(line);
            float x;
            if (aAlignment == 1) {
                x = (bitmap.getWidth() - width) / 2;
            } else if (aAlignment == 2 || mTextAlignRight) {
                x = right - width;
            } else {
                x = 0;
            }
            mCanvas.drawText(line, Math.max(0, x), i * lineHeight - metrics.ascent, paint);
        }
    }
}
