package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elravia.usbLib.PrinterListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * getCurrentStatus, on which the printer jobs decide: 0 prints, -3 prints and reports, any other
 * value reports "Printer is not available".
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterInstanceTest {

    @Test
    public void answeringPrinterIsReadyOrPaperNearEnd() throws Exception {
        try (PrinterListener printer = new PrinterListener();
             PrinterListener paperLow = new PrinterListener()) {
            printer.answer("100401", 0x12);
            printer.answer("100404", 0x12);
            paperLow.answer("100401", 0x12);
            paperLow.answer("100404", 0x1E);
            PrinterInstance instance = new PrinterInstance("127.0.0.1", printer.port());
            assertTrue(instance.openConnection());
            assertEquals(0, instance.getCurrentStatus());
            instance.closeConnection();
            assertArrayEquals(new byte[]{0x10, 0x04, 0x01, 0x10, 0x04, 0x04}, printer.receivedUntilClosed());

            PrinterInstance low = new PrinterInstance("127.0.0.1", paperLow.port());
            assertTrue(low.openConnection());
            assertEquals(-3, low.getCurrentStatus());
            low.closeConnection();
        }
    }

    @Test
    public void silentOrMissingPrinterIsNotReady() throws Exception {
        int port;
        try (PrinterListener silent = new PrinterListener()) {
            port = silent.port();
            PrinterInstance instance = new PrinterInstance("127.0.0.1", port);
            assertEquals(-1, instance.getCurrentStatus());
            assertTrue(instance.openConnection());
            assertEquals(-1, instance.getCurrentStatus());
            instance.closeConnection();
        }
        PrinterInstance gone = new PrinterInstance("127.0.0.1", port);
        assertFalse(gone.openConnection());
        assertEquals(-1, gone.getCurrentStatus());
    }
}
