package com.elravia.usbLib.request.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elravia.usbLib.PrinterListener;
import com.elravia.usbLib.jpos.command.ESCPOSConst;
import com.elravia.usbLib.port.android.WiFiPortConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AndroidMSRTest {

    @Test
    public void readMSRDeliversTheTracksOfTheCardToTheHandler() throws Exception {
        try (PrinterListener printer = new PrinterListener()) {
            assertCardRead(printer, new WiFiPortConnection("127.0.0.1", printer.port()));
        }
    }

    @Test
    public void readMSRJoinsCardDataThatArrivesInChunks() throws Exception {
        try (PrinterListener printer = new PrinterListener()) {
            // a connection that hands over at most 8 bytes a read
            assertCardRead(printer, new WiFiPortConnection("127.0.0.1", printer.port()) {
                @Override
                public int read(byte[] buffer) throws IOException {
                    byte[] part = new byte[Math.min(8, buffer.length)];
                    int rin = super.read(part);
                    System.arraycopy(part, 0, buffer, 0, Math.max(0, rin));
                    return rin;
                }
            });
        }
    }

    private static void assertCardRead(PrinterListener printer, WiFiPortConnection connection) throws Exception {
        AndroidMSR msr = new AndroidMSR(connection);
        final Bundle[] card = new Bundle[1];
        msr.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                card[0] = msg.getData();
            }
        });
        printer.answer("100405", 0x40); // reader armed

        assertEquals(0x40, msr.readMSR(ESCPOSConst.MSR_TRACK_12));
        byte[] swipe = "\u001c1234\u001c5678\u001c90\u0003\r\n\u0000".getBytes("ISO-8859-1");
        printer.send(swipe);
        for (int i = 0; i < 250 && card[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1234", card[0].getString(AndroidMSR.track1));
        assertEquals("5678", card[0].getString(AndroidMSR.track2));
        assertEquals("90", card[0].getString(AndroidMSR.track3));
        assertEquals(swipe.length, card[0].getInt(AndroidMSR.rawDataSize));
        assertEquals("None", card[0].getString(AndroidMSR.errorMsg));
        // init, tracks 1+2, status, then back to normal mode once the card was read
        assertEquals("1C4D30" + "1C4D33" + "100405" + "100407", printer.await(12));
        connection.close();
    }
}
