/*
 * Stand-in for the printer device's SDK class PrinterConstants: the paper width in dots, the
 * image alignments and the printer types whose widths size a CanvasPrint.
 */
package com.printer.sdk;

public class PrinterConstants {

    /** Printable width of the attached printer's paper in dots: 576 on 80 mm paper. */
    public static final int paperWidth = 576;

    /** Placement of an image given to PrinterInstance.printImage. */
    public enum PAlign {
        /** Centred on the paper for this image alone. */
        CENTER,
        /** Placed by the justification last set with setPrinter(13, n). */
        NONE
    }

    /** Printer models; each gives the width in dots of a CanvasPrint made for it. */
    public enum PrinterType {
        /** 58 mm paper. */
        TIII(384),
        /** 80 mm paper. */
        T9(576),
        /** 104 mm paper. */
        T7(724);

        final int mWidth;

        PrinterType(int aWidth) {
            mWidth = aWidth;
        }
    }
}
