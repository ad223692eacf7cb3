/*
 * Turns receipt content into output for a PrinterInstance in two ways: direct commands such as
 * printText, setFont and printBarCode, and images, where text is first rendered onto an off-screen
 * CanvasPrint or MyCanvasPrint and the resulting bitmap is sent with printImage or
 * printImageStylus. The slip builders printTokenSlip, printArabicSample and
 * printCustomImageReceipt call initPrinter, emit their parts in paper order and finish with
 * cutPaper. The canvas helpers they call neither initialise nor cut, so they depend on that
 * surrounding sequence. The only shared state is the static TAG and the global
 * PrinterConstants.paperWidth, which sets canvas widths and the limit above which bitmaps are
 * scaled. createBitmap stands apart, turning a string into a QR code bitmap with ZXing.
 */
package com.printer.demo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.elravia.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.printer.sdk.Barcode;
import com.printer.sdk.CanvasPrint;
import com.printer.sdk.FontProperty;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterInstance;
import com.printer.sdk.utils.Utils;

import java.util.Hashtable;

/**
 * Holds no instance fields; printCustomImage(Resources, PrinterInstance, boolean, boolean) and
 * printCustomImage2 are instance methods and so need an object, while all the others are static.
 */
public class CanvasUtils {
    /**
     * Log tag used only by createBitmap; the other methods log under literal tags or print to
     * System.out.
     */
    private static String TAG = "com.printer.demo.utils";

    /**
     * Encodes url as a QR code into a bitmap of widthPix by heightPix pixels, with each matrix
     * cell becoming an opaque black or white pixel. codeType selects the error-correction level.
     * The result is null when ZXing throws WriterException, for example when the content is too
     * large for a QR code, so callers must check for null before using it.
     */
    public static Bitmap createBitmap(String url, int heightPix, int widthPix, int codeType) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Mapping: 0 gives L, 1 gives M, 2 gives Q. Every other value, including 3, negatives
            // or 99, falls to the final else and gives H.
            if (codeType==0) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            } else  if (codeType==1) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            } else  if (codeType==2) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            } else  {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }

            // For BarcodeFormat.QR_CODE, MultiFormatWriter hands the work to ZXing's QR writer
            // together with the hints built above.
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;
            // The matrix is requested widthPix by heightPix; ZXing centres the code in it.
            matrix = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            int width = widthPix;
            int height = heightPix;
            // Row-major pixel buffer: cell (x, y) lives at y * width + x, so with width 200 the
            // pixel at x 3, y 2 is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // ARGB ints: 0xff000000 is opaque black for a set cell, and 0xffffffff is
                        // opaque white for an empty one.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width copy the buffer row by row into the whole bitmap, matching
            // the indexing used in the loop.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Log.i(TAG, "createBitmap-width:" + bitmap.getWidth());
            Log.i(TAG, "createBitmap-height:" + bitmap.getHeight());
        } catch (WriterException e) {
            // On failure the stack trace is printed and bitmap stays null, which is what the
            // method then returns.
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Prints a mixed-script sample. It resets the printer, then renders a right-aligned English
     * heading at size 25, an Arabic paragraph at size 30 and a drawable onto one canvas. It prints
     * a text label and then the canvas image. The steps after the image change printer settings,
     * draw more text on the canvas and finally cut the paper.
     */
    public static void printArabicSample(Resources resources, PrinterInstance mPrinter, boolean isStylus,boolean is58mm) {
        mPrinter.initPrinter();
        CanvasPrint cp = new CanvasPrint();



        // Printer type choice shared by the canvas methods below: isStylus or is58mm gives TIII,
        // and only both false gives T9.
        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }
        cp.setUseSplit(true);
        cp.setTextAlignRight(true);
        // One FontProperty object is reused: after each setFont, the code passes it to
        // setFontProperty again before the drawText that is meant to use the new size.
        FontProperty fp = new FontProperty();
        fp.setFont(false, false, false, false, 25, null);
        cp.setFontProperty(fp);
        cp.drawText("Contains Arabic language:");
        fp.setFont(false, false, false, false, 30, null);
        cp.setFontProperty(fp);
        cp.drawText("\u0648\u0645\u0646 \u062a\u0643\u0647\u0646\u0627\u062a\u0647 \u0625\u064a\u0645\u0627\u0646\u0647 \u0628\u0625\u0633\u062a\u062d\u0627\u0644\u0629 \u0642\u064a\u0627\u0633 \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0644\u062d\u0638\u064a\u0629 \u0644\u0644\u062c\u0633\u064a\u0645\u0627\u062a \u0645\u062a\u0646\u0627\u0647\u064a\u0629 \u0627\u0644\u0635\u063a\u0631 \u0648\u0627\u0644\u062a\u064a \u062a\u0647\u062a\u0632 \u0639\u0634\u0648\u0627\u0626\u064a\u0627\u064b \u0641\u064a \u0645\u062e\u062a\u0644\u0641 \u0627\u0644\u0625\u062a\u062c\u0627\u0647\u0627\u062a \u0628\u0645\u0627 \u064a\u0639\u0631\u0641 \u0628\u0627\u0633\u0645 \u0627\u0644\u062d\u0631\u0643\u0629 \u0627\u0644\u0628\u0631\u0627\u0648\u0646\u064a\u0629\u060c \u0644\u0643\u0646 \u0628\u0639\u062f \u0642\u0631\u0646 \u0645\u0646 \u0627\u0644\u0632\u0645\u0627\u0646\u060c \u062a\u0645\u0643\u0646 \u0639\u0627\u0644\u0645 \u064a\u062f\u0639\u0649 \u0645\u0627\u0631\u0643 \u0631\u0627\u064a\u0632\u0646 \u0645\u0646 \u062a\u0641\u0646\u064a\u062f \u0647\u0630\u0647 \u0627\u0644\u0645\u0642\u0648\u0644\u0629 \u0639\u0645\u0644\u064a\u0627\u064b \u0628\u0645\u0639\u0645\u0644 \u0623\u0628\u062d\u0627\u062b\u0647 \u0628\u062c\u0627\u0645\u0639\u0629 \u062a\u0643\u0633\u0627\u0633 \u0648\u0625\u0633\u062a\u0637\u0627\u0639 \u0642\u064a\u0627\u0633 \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0644\u062d\u0638\u064a\u0629 \u0644\u062a\u0644\u0643 \u0627\u0644\u062c\u0633\u064a\u0645\u0627\u062a\u060c \u0641\u064a \u062e\u0636\u0645 \u0625\u062e\u062a\u0628\u0627\u0631\u0627\u062a\u0647 \u0644\u0642\u0627\u0646\u0648\u0646 \u0627\u0644\u062a\u0648\u0632\u0639 \u0627\u0644\u0645\u062a\u0633\u0627\u0648\u064a \u0627\u0644\u0630\u064a \u064a\u0642\u0631\u0631 \u0623\u0646 \u0637\u0627\u0642\u0629 \u062d\u0631\u0643\u0629 \u0627\u0644\u062c\u0633\u064a\u0645 \u062a\u0639\u062a\u0645\u062f \u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u062a\u0647 \u0628\u0634\u0643\u0644 \u0628\u062d\u062a \u0648\u0644\u064a\u0633 \u0639\u0644\u0649 \u0639\u0644\u0649 \u0643\u062a\u0644\u062a\u0647 \u0623\u0648 \u062d\u062c\u0645\u0647\u060c ");
        cp.drawImage(BitmapFactory.decodeResource(resources, R.drawable.my_picture));

        // Sent as a printer text command before the canvas bitmap, so this label comes out above
        // the image on paper.
        mPrinter.printText("Print Custom Image:\n");

        // Stylus printers take the canvas through printImageStylus; all other printers get
        // printImage with alignment NONE.
        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }

        mPrinter.setPrinter(1, 2);

        Typeface heiti1 = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");
        fp.setFont(true, true, true, false, 80, heiti1);
        cp.setFontProperty(fp);
        cp.drawText("SAMPLE");

        mPrinter.setPrinter(1, 2);

        Typeface heiti = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");
        fp.setFont(true, false, false, false, 80, heiti);
        cp.setFontProperty(fp);
        cp.drawText("\u0639\u064a\u0646\u0629");

        mPrinter.setPrinter(1, 2);


        // The slip ends with a paper cut, so this must stay the last printer call of the sample.
        mPrinter.cutPaper(0x42, 0x00);
    }

    /**
     * Prints a complete token slip from top to bottom: header image, separator line, department
     * name and token number as canvas images, a text label, a barcode, a waiting message, a date
     * line, another separator and a cut. Helpers are called with isStylus false and is58mm true,
     * so their canvases use TIII and go out through printImage.
     */
    public static void printTokenSlip(Resources resources, PrinterInstance mPrinter, boolean isStylus,boolean is58mm, Context aContext) {
        mPrinter.initPrinter();

        mPrinter.setPrinter(1, 1);
        mPrinter.setPrinter(13, 1);

        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.printheader2);
        // Images wider than PrinterConstants.paperWidth are passed to Utils.zoomImage with the
        // paper width as the target; an 800-pixel header on 576-pixel paper is one such case.
        // Narrower images are printed at their own size.
        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);
        mPrinter.setPrinter(1, 1);


        // Separator image, scaled by the same width rule as the header.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.blackline);
        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);

        // The department name is rendered as a bitmap rather than printer text. The helper neither
        // initialises nor cuts, so it relies on the initPrinter call at the top of this method.
        printDepartmentName(aContext.getResources(), mPrinter, false, true, aContext);

        mPrinter.setPrinter(1, 1);
        mPrinter.setFont( 0, 0, 1, 1, 0);
        mPrinter.printText("Your Token Number is");

        mPrinter.setPrinter(1, 1);

        // The token number is printed through the static printCustomImage helper, which converts
        // and joins its two fixed strings before drawing them.
        printCustomImage(aContext.getResources(), mPrinter, false, true, aContext);

        mPrinter.setPrinter(1, 1);
        mPrinter.printText("CODE128\n");


        Barcode barcode_128;

        barcode_128 = new Barcode((byte) 73, 2, 150, 2, "No.123456");

        mPrinter.printBarCode(barcode_128);


        mPrinter.setPrinter(1, 1);
        mPrinter.setFont( 0, 0, 0, 0, 0);
        mPrinter.printText("Please be seated you will be served soon\n");

        mPrinter.setPrinter(1, 1);

        mPrinter.setFont( 0, 0, 2, 1, 0);
        // The date is a fixed literal and is not read from the clock, so every slip shows the same
        // value.
        mPrinter.printText("April 18,2018 01:24:05 PM\n");



        bitmap = BitmapFactory.decodeResource(resources, R.drawable.blackline);
        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);

        mPrinter.setPrinter(1, 1);

        mPrinter.cutPaper(0x42, 0x00);
    }

    /**
     * Renders a right-aligned bilingual label in the ArabicTwo asset font at sizes 25 and 30 on
     * one canvas and prints it. Afterwards it issues setPrinter(1, 1), as the slip builders do
     * between sections.
     */
    private static void  getMix_canvas(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm) {

        CanvasPrint cp = new CanvasPrint();
        // Typeface.createFromAsset throws a RuntimeException when the asset is missing, so
        // ArabicTwo.ttf must be packaged in assets.
        Typeface ArabicTwo = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }

        cp.setUseSplit(true);
        cp.setTextAlignRight(true);
        FontProperty fp = new FontProperty();
        fp.setFont(false, false, false, false, 25, ArabicTwo);
        cp.setFontProperty(fp);
        cp.drawText("Accounts|");
        fp.setFont(false, false, false, false, 30, ArabicTwo);
        cp.setFontProperty(fp);
        cp.drawText("\u062d\u0633\u0627\u0628\u0627\u062a " );

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }

        mPrinter.setPrinter(1, 1);
    }

    /**
     * Draws a label at size 50, first in the default font (null typeface) and then in ArabicTwo,
     * and prints the canvas. Unlike getMix_canvas, it issues no setPrinter call afterwards.
     */
    private static void  getMix_canvas1(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm) {

        CanvasPrint cp = new CanvasPrint();
        Typeface ArabicTwo = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }

        cp.setUseSplit(true);
        cp.setTextAlignRight(true);
        FontProperty fp = new FontProperty();
        fp.setFont(false, false, false, false, 50, null);
        cp.setFontProperty(fp);
        cp.drawText("A009|");


        fp.setFont(false, false, false, false, 50, ArabicTwo);
        cp.setFontProperty(fp);
        cp.drawText("A\u0660\u0660\u0669" );


        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }

    }


    /**
     * Renders caller-supplied text right-aligned, with the style, size and typeface chosen by the
     * caller, then prints it. The text is first passed through XTUtils.getArabicText, and the
     * returned bytes are turned back into a String before drawing.
     */
    public static void  get_Arabic_canvas(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm,
                                          boolean bBold, boolean bItalic, boolean  bUnderLine, boolean  bStrikeout,int iSize, Typeface sFace, String texttoprint) {

        CanvasPrint cp = new CanvasPrint();
        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }

        cp.setUseSplit(true);
        cp.setTextAlignRight(true);
        FontProperty fp = new FontProperty();
        fp.setFont(bBold, bItalic, bUnderLine, bStrikeout, iSize, sFace);
        cp.setFontProperty(fp);

        byte[] bytes = XTUtils.getArabicText(texttoprint);
        // new String(bytes) uses the platform default charset, which is UTF-8 on Android, so the
        // bytes must be in that encoding to come back intact.
        String getArabicText = new String(bytes);
        System.out.println("getArabicText: " + getArabicText);

        cp.drawText(getArabicText);

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }

    }

    /**
     * Left-aligned counterpart of get_Arabic_canvas: the text is drawn exactly as passed, with no
     * XTUtils conversion.
     */
    public static void  get_English_canvas(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm,
                                           boolean bBold, boolean bItalic, boolean  bUnderLine, boolean  bStrikeout,int iSize, Typeface sFace, String texttoprint) {

        CanvasPrint cp = new CanvasPrint();

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }

        cp.setUseSplit(true);
        cp.setTextAlignRight(false);
        FontProperty fp = new FontProperty();
        fp.setFont(bBold, bItalic, bUnderLine, bStrikeout, iSize, sFace);
        cp.setFontProperty(fp);
        cp.drawText(texttoprint);

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }

    }

    /**
     * Prints a centred token number. Two fixed strings are each run through
     * XTUtils.get_Converted_arabic_string, concatenated, and drawn bold at size 70 in the default
     * font on a left-aligned canvas.
     */
    public static void  printCustomImage(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm, Context aContext) {

        Log.e("printCustomImage", "printCustomImage");

        Typeface.createFromAsset(resources.getAssets(), "crimson.bold.ttf");
        Typeface.createFromAsset(resources.getAssets(), "artrbdo.ttf");
        CanvasPrint cp = new CanvasPrint();

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }
        cp.setUseSplit(true);
        cp.setTextAlignRight(false);
        FontProperty fp = new FontProperty();
        fp.setFont(true, false, false, false, 70, null);

        Log.e("printCustomImage", "setFont");

        cp.setFontProperty(fp);

        String strA = "R001";
        String arbinstring1 = XTUtils.get_Converted_arabic_string(strA);

        System.out.println("get_Converted_arabic_string: " + arbinstring1);

        String strB = "R\u0660\u0660\u0661";
        String arbinstring2 = XTUtils.get_Converted_arabic_string(strB);

        System.out.println("get_Converted_arabic_string: " + arbinstring2);


        // The converted first string comes before the converted second one in the drawn line.
        arbinstring1 = arbinstring1 +  arbinstring2;

        cp.drawText(arbinstring1);

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            // Non-stylus output is centred here, unlike the NONE alignment used by the sample
            // methods.
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.CENTER, 0, 128);
        }

    }

    /**
     * Same pipeline as the static printCustomImage, but with a different pair of fixed strings and
     * bold size 40. printTokenSlip uses it for the department line.
     */
    public static void  printDepartmentName(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm, Context aContext) {

        Log.e("printCustomImage22", "printCustomImage22");


        Typeface.createFromAsset(resources.getAssets(), "crimson.bold.ttf");
        Typeface.createFromAsset(resources.getAssets(), "artrbdo.ttf");
        CanvasPrint cp = new CanvasPrint();

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }
        cp.setUseSplit(true);
        cp.setTextAlignRight(false);
        FontProperty fp = new FontProperty();
        fp.setFont(true, false, false, false, 40, null);

        Log.e("printCustomImage", "setFont");

        cp.setFontProperty(fp);

        String strA = "Accounts/";
        String arbinstring1 = XTUtils.get_Converted_arabic_string(strA);

        System.out.println("get_Converted_arabic_string: " + arbinstring1);

          String strB = "\u0627\u06a9\u0627\u0624\u0646\u0679\u0633";
        String arbinstring2 = XTUtils.get_Converted_arabic_string(strB);

        System.out.println("get_Converted_arabic_string: " + arbinstring2);


        arbinstring1 = arbinstring1 +  arbinstring2;

        cp.drawText(arbinstring1);

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.CENTER, 0, 128);
        }

    }

    /**
     * Builds a full appointment receipt: header and separator images, a sequence of
     * makeCustomImage lines in various sizes, fonts and alignment codes, a barcode, closing lines,
     * a second separator, a footer line and a cut. Each makeCustomImage call renders one line to
     * its own bitmap, so every line can have its own typeface and size.
     */
    public static void  printCustomImageReceipt(Resources resources, PrinterInstance mPrinter, boolean isStylus,
                                                boolean is58mm, Context aContext) {

        mPrinter.initPrinter();

        Bitmap bitmap;

        Typeface.createFromAsset(resources.getAssets(), "artrbdo.ttf");
        Typeface.createFromAsset(resources.getAssets(), "Nefel.ttf");
        // Each listed font must exist in assets, because createFromAsset throws a RuntimeException
        // when one is missing.
        Typeface heiti = Typeface.createFromAsset(resources.getAssets(), "crimson.bold.ttf");
        Typeface.createFromAsset(resources.getAssets(), "Arial Bold.ttf");
        Typeface Xerox = Typeface.createFromAsset(resources.getAssets(), "Xerox.ttf");

        mPrinter.setPrinter(13, 1);

        bitmap = BitmapFactory.decodeResource(resources, R.drawable.printheader);

        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);
        mPrinter.setPrinter(1, 1);


        bitmap = BitmapFactory.decodeResource(resources, R.drawable.blackline);
        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);


        // text2 is passed as an empty string, so makeCustomImage takes its plain branch; it must
        // not be null, because isEmpty is called on it. Alignment 1 gives a canvas exactly as wide
        // as the measured text.
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " PSYCHOLOGY "  , "",
                true, false, true, false,50, heiti, 1);

        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " Your Token Number is "  , "",
                true, false, false, false,40, heiti, 1);

        // Alignments 0 and 2 give a canvas the full paper width. At sizes 140 and 160, the font
        // metrics of the Xerox face set the height of these token lines.
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " 1531|"  , "",
                true, false, false, false,140, Xerox, 0);

        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " \u0661\u0665\u0663\u0661"  , "",
                true, false, false, false,160, Xerox, 2);

        // A null typeface makes Paint fall back to the default font when measuring this line.
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " Doctor: Sam Example " , "",
                true, false, false, false,25, null,0);
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " Time of Appointment: 18/04/2018 01:24:05 PM " , "",
                true, false, false, false,25, null,0);
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " Serving in Room No.: 9 " , "",
                true, false, false, false,25, null,0);


        mPrinter.setPrinter(13, 1);

        Barcode barcode;

        // The content is set after construction through setBarcodeContent, rather than through the
        // constructor argument used elsewhere.
        barcode = new Barcode((byte) 4, 2, 80, 2);
        barcode.setBarcodeContent("123456789");

        mPrinter.printBarCode(barcode);

        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " Please wait. you will be served soon "  , "",
                true, false, false, false,25, null, 1);
        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " April 18,2018    01:24:05 PM "  , "",
                true, false, false, false,40, null, 1);


        bitmap = BitmapFactory.decodeResource(resources, R.drawable.blackline);
        if (bitmap.getWidth() > PrinterConstants.paperWidth) {
            bitmap = Utils.zoomImage(bitmap, PrinterConstants.paperWidth);
        }
        mPrinter.printImage(bitmap, PrinterConstants.PAlign.NONE, 0, 128);

        makeCustomImage(aContext.getResources(), mPrinter, false, true, aContext, " QueueDemo(CANADA) "  , "",
                true, false, false, false,30, null,2);

        mPrinter.cutPaper(0x42, 0x00);
    }

    /**
     * Renders text1 + text2 as one line into a MyCanvasPrint bitmap sized from Paint measurements,
     * then prints it centred. The canvas height is the font's ascent-to-descent span for iSize and
     * sFace, and the width depends on alignment.
     */
    public static void makeCustomImage(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm, Context aContext, String text1, String text2, boolean bBold, boolean bItalic, boolean  bUnderLine, boolean  bStrikeout,int iSize, Typeface sFace, int alignment) {

        Log.e("printCustomImage22", "printCustomImage22");


        String finalVal;



        // text2 must be non-null, since isEmpty is called on it; an empty text2 takes the plain
        // branch.
        if (text2.isEmpty() == false) {

            SpannableStringBuilder SS = new SpannableStringBuilder(text1 + text2);

            SS.setSpan(new AbsoluteSizeSpan(iSize), 0, (text1).length(), 0);
            SS.setSpan(new AbsoluteSizeSpan(iSize + 2), (text1).length(), (text1).length() + text2.length(), 0);
            Log.e("printCustomImage", "drawText " + SS.toString());
            // toString returns the plain characters without spans, so finalVal is text1 + text2 in
            // either branch, and only that string is measured.
            finalVal = SS.toString();
        } else {
            finalVal = text1 + text2;
        }

        Paint paint = new Paint();
        // The Paint mirrors the size and typeface given to MyFontProperty, so the measured box
        // matches the drawn text. A null sFace is measured with the default typeface.
        paint.setTextSize(iSize);
        paint.setTypeface(sFace);
        paint.setColor(Color.BLACK);

        // measureText returns a float advance width, and the cast truncates it; 312.7, for
        // example, becomes 312.
        int textWidth = (int) (paint.measureText(finalVal)) ;
        int height = 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so their difference is the full line height:
        // ascent -37.1 and descent 9.8 give 46.9, which the cast turns into 46.
        height = (int) (fm.descent - fm.ascent);
        Log.w("Text dimensions", " measureText Width: " + textWidth + "-Height: " + height + "Text is -->" + finalVal);

        Rect result = new Rect();
        // getTextBounds gives the tight ink box and is only logged; the canvas uses the
        // measureText width and the font-metrics height.
        paint.getTextBounds(finalVal, 0, finalVal.length(), result);
        Log.e("Text dimensions", "Width: " + result.width() + "-Height: " + result.height() + "Text is -->" + finalVal);

        MyCanvasPrint cprint = new MyCanvasPrint();


        // Centred text gets a canvas as wide as the text, otherwise the full paper width
        if (alignment==1) {
            // With alignment 1 the canvas width is textWidth, which can exceed paperWidth for
            // large sizes or long text; the width check after drawing handles that case.
            cprint.init(PrinterConstants.PrinterType.T9, textWidth, height);
        } else {
            cprint.init(PrinterConstants.PrinterType.T9, PrinterConstants.paperWidth, height);
        }

        cprint.setUseSplit(false);
        cprint.setTextAlignRight(false);
        MyFontProperty fp = new MyFontProperty();
        fp.setFont(bBold, bItalic, bUnderLine, bStrikeout, iSize, sFace);

        Log.e("printCustomImage", "setFont");

        cprint.setFontProperty(fp);


        String final_text = text1 + text2;
        cprint.drawText(final_text, alignment, sFace, iSize);

        // Oversized bitmaps are scaled down to paperWidth, for example a 700-pixel-wide line on
        // 576-pixel paper. The bitmap is read straight from the bitmap field, and both paths print
        // with CENTER alignment.
        if (cprint.bitmap.getWidth() > PrinterConstants.paperWidth) {
            Bitmap mybitmap = Utils.zoomImage(cprint.bitmap, PrinterConstants.paperWidth);
            mPrinter.printImage(mybitmap, PrinterConstants.PAlign.CENTER, 0, 128);
        } else {
            mPrinter.printImage(cprint.bitmap, PrinterConstants.PAlign.CENTER, 0, 128);
        }

    }


    /**
     * CanvasPrint variant of makeCustomImage. It takes no measurements, picks the printer type
     * from isStylus and is58mm, and draws text1 + text2 left-aligned with the given style.
     */
    public static void  makeCustomImage1(Resources resources, PrinterInstance mPrinter, boolean isStylus, boolean is58mm, Context aContext, String text1, String text2, boolean bBold, boolean bItalic, boolean  bUnderLine, boolean  bStrikeout,int iSize, Typeface sFace, int alignment) {

        Log.e("printCustomImage22", "printCustomImage22");

        CanvasPrint cp = new CanvasPrint();

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }
        cp.setUseSplit(true);
        cp.setTextAlignRight(false);
        FontProperty fp = new FontProperty();
        fp.setFont(bBold, bItalic, bUnderLine, bStrikeout, iSize, sFace);

        Log.e("printCustomImage", "setFont");

        cp.setFontProperty(fp);

        String final_text = text1 + text2;
        cp.drawText(final_text);

        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.CENTER, 0, 128);
        }




    }

    /**
     * After resetting the printer and setting a left margin of 15, prints one sample of each of
     * eleven barcode types, each preceded by its label line. The content differs by type; the
     * first two get twelve digits and the third gets seven. No cut is issued at the end.
     */
    public static void  printBarCode(PrinterInstance mPrinter) {
        mPrinter.initPrinter();

        mPrinter.setLeftMargin(15);
        mPrinter.printText("UPC_A\n");
        Barcode barcode_UPC_A = new Barcode((byte) 0, 2, 80, 6, "123456789012");
        mPrinter.printBarCode(barcode_UPC_A);

        mPrinter.printText("JAN13(EAN13)\n");
        Barcode barcode_JAN13 = new Barcode((byte) 2, 3, 80, 6, "123456789012");
        mPrinter.printBarCode(barcode_JAN13);

        mPrinter.printText("JAN8(EAN8)\n");
        Barcode barcode_JAN8 = new Barcode((byte) 3, 3, 80, 6, "1234567");
        mPrinter.printBarCode(barcode_JAN8);

        mPrinter.printText("CODE39\n");
        Barcode barcode_CODE39 = new Barcode((byte) 4, 2, 80, 6, "123456");
        mPrinter.printBarCode(barcode_CODE39);

        mPrinter.printText("ITF\n");
        Barcode barcode_ITF = new Barcode((byte) 5, 2, 80, 6, "123456");
        mPrinter.printBarCode(barcode_ITF);

        mPrinter.printText("CODABAR\n");
        Barcode barcode_CODABAR = new Barcode((byte) 6, 3, 80, 6, "123456");
        mPrinter.printBarCode(barcode_CODABAR);

        mPrinter.printText("CODE93\n");
        Barcode barcode_CODE93 = new Barcode((byte) 72, 3, 80, 6, "123456");
        mPrinter.printBarCode(barcode_CODE93);

        mPrinter.printText("CODE128\n");
        Barcode barcode_CODE128 = new Barcode((byte) 73, 2, 80, 6, "No.123456");
        mPrinter.printBarCode(barcode_CODE128);

        mPrinter.printText("PDF417\n");
        Barcode barcode_PDF417 = new Barcode((byte) 100, 2, 3, 6, "No.123456");
        mPrinter.printBarCode(barcode_PDF417);

        mPrinter.printText("DATAMATRIX\n");
        Barcode barcode_DATAMATRIX = new Barcode((byte) 101, 2, 3, 6, "No.123456");
        mPrinter.printBarCode(barcode_DATAMATRIX);

        mPrinter.printText("QRCODE\n");
        Barcode barcode_QRCODE = new Barcode((byte) 102, 2, 3, 6, "No.123456");
        mPrinter.printBarCode(barcode_QRCODE);

        mPrinter.setPrinter(1, 1);

    }


    /**
     * Resets the printer and prints a string resource as plain text. It then renders two
     * paragraphs and a picture onto a canvas and prints it: the first paragraph right-aligned at
     * size 25, the second left-aligned at size 30.
     */
    public void printCustomImage(Resources resources, PrinterInstance mPrinter, boolean isStylus,boolean is58mm) {
        mPrinter.initPrinter();
        mPrinter.setFont(0, 0, 0, 0, 0);
        mPrinter.setPrinter(13, 0);
        mPrinter.printText(resources.getString(R.string.str_canvas));

        mPrinter.setPrinter(1, 2);

        CanvasPrint cp = new CanvasPrint();

        if (isStylus) {
            cp.init(PrinterConstants.PrinterType.TIII);
        } else if (is58mm){
            cp.init(PrinterConstants.PrinterType.TIII);
        } else {
            cp.init(PrinterConstants.PrinterType.T9);
        }

        cp.setUseSplit(true);
        cp.setTextAlignRight(true);
        FontProperty fp = new FontProperty();
        fp.setFont(false, false, false, false, 25, null);
        cp.setFontProperty(fp);
        cp.drawText("Show example of context contains English language is showed in right of parent:");


        fp.setFont(false, false, false, false, 30, null);
        cp.setFontProperty(fp);
        // Alignment is switched between the two paragraphs, only after the first one has been
        // drawn.
        cp.setTextAlignRight(false);
        cp.drawText("Print a Chinese character test to test whether a line breaks after a full line of content and align it to the left.");
        cp.drawText("\n" + "\b" + "\n" + "\n");
        cp.drawImage(BitmapFactory.decodeResource(resources, R.drawable.my_picture));


        if (isStylus) {
            mPrinter.printImageStylus(cp.getCanvasImage(), 1);
        } else {
            mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
        }
    }

    /**
     * Chooses a layout by PrinterConstants.paperWidth: 576 uses T9 with text at x 250 and size 40,
     * 724 uses T7 at x 320 and size 50, and 384 uses TIII at x 160 and size 30. Each branch ends
     * with a horizontal line across the full paper width. For any other width no branch runs, so
     * the canvas gets no init and no drawing before getCanvasImage.
     */
    public void printCustomImage2(Resources resources, PrinterInstance mPrinter) {
        CanvasPrint cp = new CanvasPrint();

        if (PrinterConstants.paperWidth == 576) {
            cp.init(PrinterConstants.PrinterType.T9);

            FontProperty fp = new FontProperty();
            fp.setFont(true, false, false, false, 40, null);
            cp.setFontProperty(fp);
            // Text is placed at explicit x and y coordinates instead of flowing down the canvas;
            // in this branch y steps by 50, from 80 to 230.
            cp.drawText(250, 80, "\u0645\u062f\u0631\u0633\u0629 \u062f\u064a\u0627\u0631 \u0627\u0644\u062f\u0648\u0644\u064a\u0629 \u0627\u0644\u062e\u0627\u0635\u0629");

            Typeface kaiti = Typeface.createFromAsset(resources.getAssets(), "trado.ttf");
            fp.setFont(true, false, false, false, 40, kaiti);
            cp.setFontProperty(fp);
            cp.drawText(250, 130, "\u0627\u062e\u062a\u0628\u0627\u0631 \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062e\u0637 \u0627\u0644\u0639\u0631\u0628\u064a");

            Typeface songti = Typeface.createFromAsset(resources.getAssets(), "A_Nefel_Sereke_Qelew.ttf");
            fp.setFont(true, false, false, false, 40, songti);
            cp.setFontProperty(fp);
            cp.drawText(250, 180, "\u0627\u0644\u062e\u0637\u0648\u0637 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u062c\u0645\u064a\u0644\u0629 \u060c \u0648\u0644\u0643\u0646 \u064a\u0635\u0639\u0628 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u064a\u0647\u0627");

            Typeface heiti = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");
            fp.setFont(true, false, false, false, 40, heiti);
            cp.setFontProperty(fp);
            cp.drawText(250, 230, "Blackbody display");

            // The line spans 0 to 576, the whole paper width, at y 240, 10 below the last text
            // position.
            cp.drawLine(0f, 240f, 576f, 240f);

        } else if (PrinterConstants.paperWidth == 724) {
            cp.init(PrinterConstants.PrinterType.T7);

            FontProperty fp = new FontProperty();
            fp.setFont(true, false, false, false, 50, null);
            cp.setFontProperty(fp);
            // This branch steps y by 60, from 80 to 260.
            cp.drawText(320, 80, "default font");

            Typeface kaiti = Typeface.createFromAsset(resources.getAssets(), "trado.ttf");
            fp.setFont(true, false, false, false, 50, kaiti);
            cp.setFontProperty(fp);
            cp.drawText(320, 140, "\u0627\u062e\u062a\u0628\u0627\u0631 \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062e\u0637 \u0627\u0644\u0639\u0631\u0628\u064a");

            Typeface songti = Typeface.createFromAsset(resources.getAssets(), "A_Nefel_Sereke_Qelew.ttf");
            fp.setFont(true, false, false, false, 50, songti);
            cp.setFontProperty(fp);
            cp.drawText(320, 200, "\u0627\u0644\u062e\u0637\u0648\u0637 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u062c\u0645\u064a\u0644\u0629 \u060c \u0648\u0644\u0643\u0646 \u064a\u0635\u0639\u0628 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u064a\u0647\u0627");

            Typeface heiti = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");
            fp.setFont(true, false, false, false, 50, heiti);
            cp.setFontProperty(fp);
            cp.drawText(320, 260, "Boldbody show");

            // y 265 is 5 below the last text position at 260, and x runs across all 724 pixels.
            cp.drawLine(0f, 265f, 724f, 265f);

        } else if (PrinterConstants.paperWidth == 384) {
            cp.init(PrinterConstants.PrinterType.TIII);

            FontProperty fp = new FontProperty();

            Typeface kaiti = Typeface.createFromAsset(resources.getAssets(), "trado.ttf");
            fp.setFont(true, false, false, false, 30, kaiti);
            cp.setFontProperty(fp);
            // This branch steps y by 40, from 40 to 120.
            cp.drawText(160, 40, "\u0627\u062e\u062a\u0628\u0627\u0631 \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062e\u0637 \u0627\u0644\u0639\u0631\u0628\u064a");

            Typeface songti = Typeface.createFromAsset(resources.getAssets(), "A_Nefel_Sereke_Qelew.ttf");
            fp.setFont(true, false, false, false, 30, songti);
            cp.setFontProperty(fp);
            cp.drawText(160, 80, "\u0627\u0644\u062e\u0637\u0648\u0637 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u062c\u0645\u064a\u0644\u0629 \u060c \u0648\u0644\u0643\u0646 \u064a\u0635\u0639\u0628 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u064a\u0647\u0627");

            Typeface heiti = Typeface.createFromAsset(resources.getAssets(), "ArabicTwo.ttf");
            fp.setFont(true, false, false, false, 30, heiti);
            cp.setFontProperty(fp);
            cp.drawText(160, 120, "Bold Display");

            // y 160 sits 40 below the last text at 120, the same step used between lines in this
            // branch.
            cp.drawLine(0f, 160f, 384f, 160f);
        }

        // Printed with alignment NONE and no stylus path, whatever printer type was chosen above.
        mPrinter.printImage(cp.getCanvasImage(), PrinterConstants.PAlign.NONE, 0, 128);
    }
}
