/*
 * Stand-in for the printer device's SDK class Barcode: one barcode for
 * PrinterInstance.printBarCode, its type and three size values.
 */
package com.printer.sdk;

/**
 * Types: 0 UPC-A, 1 UPC-E, 2 EAN13, 3 EAN8, 4 CODE39, 5 ITF, 6 CODABAR (ESC/POS GS k numbers),
 * 72 CODE93, 73 CODE128, 100 PDF417, 101 DATAMATRIX, 102 QRCODE.
 * For the one-dimensional types the three values are module width in dots (2 to 6), bar height
 * in dots and where the readable text goes (0 none, 1 above, 2 below, 3 both; any other value
 * puts it below). For the two-dimensional types they are the shape (QR model 1 or 2, PDF417
 * columns, 0 for automatic), the error-correction level (QR 0 L to 3 H, PDF417 0 to 8) and the
 * module size in dots.
 */
public class Barcode {

    byte mType;
    int mParam1;
    int mParam2;
    int mParam3;
    String mContent;

    public Barcode(byte aType, int aParam1, int aParam2, int aParam3) {
        mType = aType;
        mParam1 = aParam1;
        mParam2 = aParam2;
        mParam3 = aParam3;
    }

    public Barcode(byte aType, int aParam1, int aParam2, int aParam3, String aContent) {
        this(aType, aParam1, aParam2, aParam3);
        mContent = aContent;
    }

    public void setBarcodeContent(String aContent) {
        mContent = aContent;
    }
}
