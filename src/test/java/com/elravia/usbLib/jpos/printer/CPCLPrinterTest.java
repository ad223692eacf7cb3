/*
 * Tests CPCLPrinter over a WiFiPortConnection to a PrinterListener on loopback. The first test
 * builds a label with a bitmap graphic, prints the form and reads the result that the ESC f status
 * request returns. The second test shows that a silent printer gives -1 from both checks and that
 * a busy answer makes printerResults ask again until the printer reports ready.
 */
package com.elravia.usbLib.jpos.printer;

import static org.junit.Assert.assertEquals;

import com.elravia.usbLib.PrinterListener;
import com.elravia.usbLib.port.android.WiFiPortConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CPCLPrinterTest {

    @Test
    public void labelFormWithBitmapGraphicIsPrintedAndItsResultRead() throws Exception {
        try (PrinterListener printer = new PrinterListener()) {
            WiFiPortConnection connection = new WiFiPortConnection("127.0.0.1", printer.port());
            CPCLPrinter cpcl = new CPCLPrinter(connection);
            // Registered before any printing, so the ESC f that printerResults sends is answered
            // with 0x06, which it reports as 4.
            printer.answer("1B66", 0x06); // ESC f: paper out and cover open

            cpcl.write("! 0 200 200 40 1\r\n".getBytes("ISO-8859-1"));
            cpcl.printBitmap(ESCPOSPrinterTest.twoDots(), 10, 20);
            cpcl.printForm();
            // printerResults blocks reading the reply, so it runs under the 10 s limit.
            assertEquals(4, (int) PrinterListener.within10s(cpcl::printerResults));

            // The EG line gives width 2 bytes, height 2 rows, x 10, y 20, then the twoDots rows
            // 8000 and 0040. ISO-8859-1 sends one byte per character, so the expected count is
            // form.length() plus the 2 bytes of ESC f.
            String form = "! 0 200 200 40 1\r\nEG 2 2 10 20 80000040\r\nPRINT\r\n";
            assertEquals(PrinterListener.hex(form.getBytes("ISO-8859-1")) + "1B66",
                    printer.await(form.length() + 2));
            connection.close();
        }
    }

    @Test
    public void statusOfASilentPrinterFailsAndABusyOneIsAskedAgain() throws Exception {
        try (PrinterListener printer = new PrinterListener()) {
            WiFiPortConnection connection = new WiFiPortConnection("127.0.0.1", printer.port());
            CPCLPrinter cpcl = new CPCLPrinter(connection);
            // No answer is registered yet, so both the check and the result read time out and give
            // -1.
            assertEquals(-1, cpcl.printerCheck());
            assertEquals(-1, (int) PrinterListener.within10s(cpcl::printerResults));

            printer.answer("1B66", 0x01); // busy
            // Runs on its own thread, because it keeps asking while the printer answers busy.
            FutureTask<Integer> results = new FutureTask<>(cpcl::printerResults);
            new Thread(results).start();
            // Waits for 6 bytes in all, counting this test's earlier requests. Then answer
            // replaces the busy reply for the same key, so a later request is answered 0x00 and
            // the result is 0.
            printer.await(6);
            printer.answer("1B66", 0x00); // ready
            assertEquals(0, (int) results.get(10, TimeUnit.SECONDS));
            connection.close();
        }
    }
}
