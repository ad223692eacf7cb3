package com.printer.demo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.elravia.usbLib.PrinterListener;
import com.printer.sdk.PrinterInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CanvasUtilsTest {

    /**
     * The token slip reaches a TCP printer as ESC/POS: reset, the header image as raster rows,
     * the CODE128 barcode, printer text, and the cut at the end.
     */
    @Test
    public void tokenSlipPrints() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (PrinterListener printer = new PrinterListener()) {
            PrinterInstance instance = new PrinterInstance("127.0.0.1", printer.port());
            assertTrue(instance.openConnection());
            CanvasUtils.printCustomImage44(context.getResources(), instance, false, false, context);
            instance.closeConnection();
            byte[] out = printer.receivedUntilClosed();
            // ESC @, feed, centred lines, then the 576 x 100 header as one GS v 0 block of 72-byte rows
            assertArrayEquals(new byte[]{0x1B, '@', 0x1B, 'd', 1, 0x1B, 'a', 1, 0x1D, 'v', '0', 0, 72, 0, 100, 0},
                    Arrays.copyOf(out, 16));
            assertArrayEquals(new byte[]{0x1B, 'd', 1}, Arrays.copyOfRange(out, 16 + 7200, 16 + 7203));
            byte[] code128 = {0x1D, 'k', 73, 11, '{', 'B', 'N', 'o', '.', '1', '2', '3', '4', '5', '6'};
            assertTrue(indexOf(out, code128) > 0);
            assertTrue(indexOf(out, "Your Token Number is".getBytes(StandardCharsets.US_ASCII)) > 0);
            assertArrayEquals(new byte[]{0x1B, 'd', 1, 0x1D, 'V', 0x42, 0},
                    Arrays.copyOfRange(out, out.length - 7, out.length));
        }
    }

    private static int indexOf(byte[] aData, byte[] aPart) {
        for (int i = 0; i + aPart.length <= aData.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(aData, i, i + aPart.length), aPart)) {
                return i;
            }
        }
        return -1;
    }
}
