/*
 * Stand-in for the printer device's SDK class CanvasPrint: a white page as wide as the printer's
 * paper on which text, lines and images are drawn with android.graphics; the page grows downwards
 * as paragraphs and images are added, and getCanvasImage gives it for printing.
 */
package com.printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.printer.sdk.utils.Utils;

public class CanvasPrint {

    private int mWidth;
    /** Rows in use; the next paragraph or image starts here. */
    private int mHeight;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private boolean mUseSplit;
    private boolean mTextAlignRight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Starts an empty page as wide as aType's paper. Call it before anything else. */
    public void init(PrinterConstants.PrinterType aType) {
        mWidth = aType.mWidth;
        mHeight = 0;
        mBitmap = null;
        mPaint.setColor(Color.BLACK);
        ensureHeight(1);
    }

    /** true: a paragraph wider than the page is wrapped onto further lines; false: it is cut off. */
    public void setUseSplit(boolean aUseSplit) {
        mUseSplit = aUseSplit;
    }

    /** true: paragraphs and images are placed against the right edge, else the left one. */
    public void setTextAlignRight(boolean aTextAlignRight) {
        mTextAlignRight = aTextAlignRight;
    }

    /** Takes aFont's settings for the text drawn from now on. */
    public void setFontProperty(FontProperty aFont) {
        Typeface face = aFont.mTypeface != null ? aFont.mTypeface : Typeface.DEFAULT;
        int style = (aFont.mBold ? Typeface.BOLD : 0) | (aFont.mItalic ? Typeface.ITALIC : 0);
        mPaint.setTypeface(Typeface.create(face, style));
        mPaint.setTextSize(aFont.mSize);
        mPaint.setUnderlineText(aFont.mUnderline);
        mPaint.setStrikeThruText(aFont.mStrikeout);
    }

    /**
     * Adds aText below what is on the page. Each "\n" starts a new line, an empty line keeps its
     * height, and other control characters are left out.
     */
    public void drawText(String aText) {
        for (String paragraph : aText.split("\n", -1)) {
            String rest = paragraph.replaceAll("\\p{Cntrl}", "");
            do {
                int end = rest.length();
                if (mUseSplit && end > 0) {
                    end = Math.max(1, mPaint.breakText(rest, true, mWidth, null));
                    int space = rest.lastIndexOf(' ', end);
                    if (end < rest.length() && space > 0) {
                        end = space;
                    }
                }
                drawLine(rest.substring(0, end));
                rest = rest.substring(end).trim();
            } while (!rest.isEmpty());
        }
    }

    /** Draws aText with its baseline at (aX, aY); the page grows to hold it. */
    public void drawText(float aX, float aY, String aText) {
        int bottom = (int) Math.ceil(aY + mPaint.getFontMetrics().descent);
        ensureHeight(bottom);
        mCanvas.drawText(aText, aX, aY, mPaint);
        mHeight = Math.max(mHeight, bottom);
    }

    /** Draws a 2-dot line; the page grows to hold it. */
    public void drawLine(float aStartX, float aStartY, float aStopX, float aStopY) {
        int bottom = (int) Math.ceil(Math.max(aStartY, aStopY) + 1);
        ensureHeight(bottom);
        Paint line = new Paint(mPaint);
        line.setStrokeWidth(2);
        mCanvas.drawLine(aStartX, aStartY, aStopX, aStopY, line);
        mHeight = Math.max(mHeight, bottom);
    }

    /** Adds aBitmap below what is on the page, scaled down to the page width when wider. */
    public void drawImage(Bitmap aBitmap) {
        Bitmap image = aBitmap.getWidth() > mWidth ? Utils.zoomImage(aBitmap, mWidth) : aBitmap;
        ensureHeight(mHeight + image.getHeight());
        mCanvas.drawBitmap(image, mTextAlignRight ? mWidth - image.getWidth() : 0, mHeight, null);
        mHeight += image.getHeight();
    }

    /** The page so far: page width by the rows in use (at least one). */
    public Bitmap getCanvasImage() {
        return Bitmap.createBitmap(mBitmap, 0, 0, mWidth, Math.max(1, mHeight));
    }

    private void drawLine(String aLine) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        ensureHeight(mHeight + lineHeight);
        float x = mTextAlignRight ? mWidth - mPaint.measureText(aLine) : 0;
        mCanvas.drawText(aLine, x, mHeight - metrics.ascent, mPaint);
        mHeight += lineHeight;
    }

    /** Makes the page at least aRows high, keeping what is drawn on it. */
    private void ensureHeight(int aRows) {
        if (mBitmap != null && mBitmap.getHeight() >= aRows) {
            return;
        }
        int rows = Math.max(aRows, mBitmap == null ? 256 : mBitmap.getHeight() * 2);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, rows, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        mBitmap = bitmap;
        mCanvas = canvas;
    }
}
