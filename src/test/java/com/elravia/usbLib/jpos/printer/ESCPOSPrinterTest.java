/*
 * Checks the exact bytes ESCPOSPrinter sends over a WiFiPortConnection to a PrinterListener on
 * loopback. The cases cover text, shaped Arabic text, JPOS escape sequences, barcodes, raster
 * bitmaps, status checks, the drawer pulse and smart-card frames. setUp builds a new listener,
 * connection and printer for each test. Every expected string starts with INIT because the
 * constructor queues it. The class implements LKPrint only to use its constants unqualified.
 */
package com.elravia.usbLib.jpos.printer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elravia.usbLib.PrinterListener;
import com.elravia.usbLib.port.android.WiFiPortConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ESCPOSPrinterTest implements LKPrint {

    /** ESC X 0, queued by the constructor. */
    private static final String INIT = "1B5800";

    private PrinterListener printer;
    private WiFiPortConnection connection;
    private ESCPOSPrinter pos;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterListener();
        connection = new WiFiPortConnection("127.0.0.1", printer.port());
        pos = new ESCPOSPrinter(connection);
    }

    @After
    public void tearDown() throws Exception {
        connection.close();
        printer.close();
    }

    private void assertSent(String hex) throws Exception {
        // Hex has two characters per byte, so half its length is the byte count waited for. await
        // returns everything received, so any extra or missing byte fails the comparison.
        assertEquals(hex, printer.await(hex.length() / 2));
    }

    /** 10 x 2 dots, white, black at (0,0) and (9,1): rows 80 00 and 00 40. */
    static Bitmap twoDots() {
        // Ten pixels need two bytes per row, most significant bit first. Pixel 0 is bit 7 of byte
        // 0 (0x80), and pixel 9 is bit 6 of byte 1 (0x40).
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 1, Color.BLACK);
        return bitmap;
    }

    @Test
    public void printTextSendsFontAlignmentSizeAttributesTextThenResetsAttributes() throws Exception {
        pos.printText("Hi", ALIGNMENT_CENTER, FNT_BOLD | FNT_UNDERLINE, TXT_2WIDTH | TXT_2HEIGHT, FNT_FONTB);
        // After INIT come ESC M 1 (font B), ESC a 1 (center) and GS ! 0x11 (double width and
        // height). Then come ESC E 1 and ESC - 1 for bold and underline, and "Hi" as 48 69. The
        // four reset commands follow the text.
        assertSent(INIT + "1B4D01" + "1B6101" + "1D2111" + "1B6B01" + "1B4501" + "1B2D01" + "4869"
                + "1B2100" + "1B4500" + "1D4200" + "1B2D00");
    }

    @Test
    public void printArabicTextSendsShapedCodePage864InPrintOrder() throws Exception {
        // meem-ain-heh: initial, medial, final; seen + lam-alef ligature + isolated meem
        pos.printArabicText("\u0645\u0639\u0647 \u0633\u0644\u0627\u0645 12", ALIGNMENT_RIGHT, FNT_DEFAULT,
                TXT_1WIDTH, PC22_ARABIC, FNT_FONTA);
        // ESC t 0x16 selects code page 22. The words go out in reverse of their logical order: "12
        // " first, then the four-letter word shaped into three bytes by the ligature, a space, and
        // the three-letter word.
        assertSent(INIT + "1B7416" + "1B4D00" + "1B6102" + "1D2100" + "313220" + "EF9ED3" + "20" + "F3ECE5"
                + "1B2100" + "1B4500" + "1D4200" + "1B2D00");
    }

    @Test
    public void printNormalTurnsJposSequencesIntoEscPos() throws Exception {
        pos.printNormal("\u001b|cA\u001b|4C\u001b|bCSum\u001b|!bC\u001b|tL 5\n\u001b|N\u001b|2lF\u001b|fP");
        // Each JPOS sequence maps to one command: center to ESC a 1, 4C to GS ! 0x11, bold on and
        // off to ESC E. N gives the six resets, 2lF gives ESC d 2 (feed two lines) and fP gives GS
        // V 'A' 0 (cut). The text " 5\n" is sent as is.
        assertSent(INIT + "1B6101" + "1D2111" + "1B4501" + "53756D" + "1B4500" + "20350A"
                + "1B2100" + "1B4500" + "1B2D00" + "1D4200" + "1D2100" + "1B6100" + "1B6402" + "1D564100");
    }

    @Test
    public void printBarCodeQRCodeAndPDF417() throws Exception {
        pos.printBarCode("{C123456", BCS_Code128, 80, 2, ALIGNMENT_CENTER, HRI_TEXT_BELOW);
        pos.printQRCode("AB", 0, 4, QRCODE_EC_LEVEL_M, ALIGNMENT_CENTER);
        pos.printPDF417("KIOSK|2026-12-17|T5", 0, 3, 2, ALIGNMENT_LEFT);
        // Code128 "{C123456" becomes {C plus the packed pairs 12, 34 and 56 (0C 22 38), so its
        // length is 5. In each GS ( k store command the length byte is the data length plus 3:
        // 0x05 for "AB" and 0x16 (22) for the 19-character PDF417 text.
        assertSent(INIT + "1B6101" + "1D7702" + "1D6850" + "1D4802" + "1D6B4905" + "7B430C2238"
                + "1B6101" + "1D286B0300314304" + "1D286B0300314531" + "1D286B0500315030" + "4142"
                + "1D286B0300315130" + "1B6100"
                + "1B6100" + "1D286B0300304103" + "1D286B0300304302" + "1D286B1600305030"
                + "4B494F534B7C323032362D31322D31377C5435" + "1D286B0300305130" + "1B6100");
    }

    @Test
    public void printBitmapFromFileAndFromBitmapSendsRasterImage() throws Exception {
        File file = File.createTempFile("logo", ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            twoDots().compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        assertEquals(0, pos.printBitmap(file.getPath(), ALIGNMENT_CENTER));
        assertEquals(0, pos.printBitmap(twoDots(), ALIGNMENT_LEFT));
        // GS v 0 with mode 0, then 2 bytes per row and 2 rows, both little-endian, then the two
        // rows. The lossless PNG and the Bitmap give identical rasters.
        String raster = "1D763000" + "0200" + "0200" + "8000" + "0040";
        assertSent(INIT + "1B6101" + raster + "1B6100" + "1B6100" + raster);
        file.delete();
    }

    @Test
    public void printerCheckReadsTheStatusOfAnAnsweringPrinter() throws Exception {
        printer.answer("100405", 0x12);
        // The reply 0x12 to DLE EOT 5 makes printerCheck return 0 and is kept as status().
        assertEquals(0, pos.printerCheck(2000));
        assertEquals(0x12, pos.status());
        assertSent(INIT + "100405");
    }

    @Test
    public void printerCheckFailsWhenThePrinterIsSilent() throws Exception {
        // With no answer registered, printerCheck gives -1 after its 2000 ms wait; the 10 s limit
        // keeps the test from hanging if it blocks.
        assertEquals(-1, (int) PrinterListener.within10s(() -> pos.printerCheck(2000)));
        assertSent(INIT + "100405");
    }

    @Test
    public void printerWithoutConnectionUsesTheOpenPort() throws Exception {
        // The connection's own queue and the shared one write to one port: its INIT goes first.
        assertSent(INIT);
        printer.answer("100405", 0x12);
        ESCPOSPrinter shared = new ESCPOSPrinter();
        assertEquals(0, shared.printerCheck(2000));
        assertEquals(0x12, shared.status());
        assertSent(INIT + INIT + "100405");
    }

    @Test
    public void openDrawerSendsThePulse() throws Exception {
        pos.openDrawer(CD_PIN_TWO, 25, 250);
        // ESC p with pin byte 0 for CD_PIN_TWO, on-time 25 (0x19) and off-time 250 (0xFA).
        assertSent(INIT + "1B700019FA");
    }

    /**
     * Smart card frames go out as ESC [ B n, then NAD 42, PCB, LEN, data, LRC; the reader answers
     * with NAD 24. The PCB sequence is shared by all instances: each case ends at 0, where it began.
     */
    @Test
    public void icrErrorAndNakRepliesAreRetriedWithoutAReset() throws Exception {
        // ESC [ B 5 announces 5 frame bytes. LRC = 42 ^ 00 ^ 01 ^ 20 = 63.
        String frame = "1B5B4205" + "4200012063"; // PCB 0, LEN 1, 0x20, LRC
        byte[] reply = new byte[8];
        // LRC 24 ^ 82 ^ 00 = A6, and for the NAK below 24 ^ 81 ^ 00 = A5. Both replies are well
        // formed, and the frame is sent twice with PCB 0, so the sequence did not move.
        printer.answer(frame, 0x24, 0x82, 0x00, 0xA6); // error: send again with sequence 0
        assertEquals(0x1004, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 8, reply));
        printer.answer(frame, 0x24, 0x81, 0x00, 0xA5); // NAK
        assertEquals(0x1002, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 8, reply));
        assertSent(INIT + frame + frame);
    }

    @Test
    public void icrSendsNakAfterABadLrcAndReadsALongReply() throws Exception {
        byte[] reply = new byte[255];
        // LRC 0 instead of 24 ^ 00 ^ 00 = 24 makes the next frame a NAK. Its LRC is 42 ^ 81 ^ 00 =
        // C3.
        printer.answer("4200012063", 0x24, 0x00, 0x00, 0x00); // bad LRC: the next frame is NAK 81
        assertEquals(0x1002, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 0, reply));
        printer.answer("428100C3", 0x24, 0x00, 0x00, 0x00); // bad again: NAK 81 again
        assertEquals(0x1002, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 0, reply));
        printer.answer("428100C3", 0x24, 0x00, 0x00, 0x24); // PCB 0, as expected before the NAK
        assertEquals(0, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 0, reply));

        int[] frame = new int[132]; // PCB 40, 128 data bytes 0 to 127, LRC
        frame[0] = 0x24;
        frame[1] = 0x40;
        frame[2] = 0x80;
        for (int i = 0; i < 128; i++) {
            frame[3 + i] = i;
        }
        // The 128 bytes 0 to 127 form 64 pairs (2k, 2k+1), each XORing to 1. An even count of ones
        // gives 0.
        frame[131] = 0x24 ^ 0x40 ^ 0x80; // the data bytes XOR to 0
        // After the successful exchange the PCB is 40, so the LRC is 42 ^ 40 ^ 01 ^ 20 = 23.
        printer.answer("4240012023", frame);
        assertEquals(0, pos.ICR_SendReceive((byte) 1, new byte[] {0x20}, (byte) 0, reply));
        assertEquals(128, pos.getResponseSize());
        assertEquals(127, reply[127]);
    }
}
