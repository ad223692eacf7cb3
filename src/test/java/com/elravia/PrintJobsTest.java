/*
 * Runs the app's printing jobs end to end. AppManager's webservices are answered by a
 * MockWebServer that serves the current records for getPrintRecords and a plain success for every
 * other path. Printers are PrinterListener sockets or Robolectric USB devices, and the bytes they
 * receive are compared as hex. shape folds each raster into its size so expectations stay short.
 * Each test first picks a route by storing printer ids and a printer object in AppManager, then
 * starts a job through a push, a direct call, a service or a screen button, and checks what was
 * printed and which errors were posted.
 */
package com.elravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.elravia.usbLib.PrinterListener;
import com.elravia.usbLib.jpos.printer.ESCPOSPrinter;
import com.elravia.usbLib.port.android.USBPortConnectionTest;
import com.elravia.usbLib.port.android.WiFiPortConnection;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.printer.demo.utils.CanvasUtils;
import com.printer.sdk.PrinterInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The printing jobs as the app joins them: AppManager's server on a MockWebServer, the
 * printer a PrinterListener on 127.0.0.1 (ESC/POS route: ESCPOSPrinter over WiFiPortConnection;
 * vendor route: PrinterInstance over TCP) or a Robolectric USB device.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    /** ESC/POS route: end of a document (4 line feeds, cut). Vendor route: feed 1 line, cut. */
    private static final String POS_END = "0A0A0A0A1B6D";
    private static final String SDK_END = "1B64011D564200";

    /**
     * AppManager is a singleton shared by all tests, which is why tearDown clears both printer
     * objects.
     */
    private final AppManager am = AppManager.getAppManager();
    /**
     * Listeners and connections opened by a test, closed in tearDown after the printer objects are
     * cleared.
     */
    private final List<Closeable> mOpen = new ArrayList<>();
    private Context context;
    private MockWebServer server;
    /**
     * Written on the test thread and read by the server's dispatcher thread; the default has an
     * empty document list.
     */
    private volatile String records = "{\"status\":1,\"documents\":[]}";

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // Only the path is looked at: getPrintRecords gets the current records, and any other path
        // gets status 1.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest aRequest) {
                return new MockResponse().setBody(aRequest.getPath().endsWith("/getPrintRecords")
                        ? records : "{\"status\":1,\"message\":\"ok\"}");
            }
        });
        server.start();
        // The base URL is host and port only; request() checks that the app adds the
        // /menu_app/webservices path.
        am.setBaseUrl(context, "127.0.0.1:" + server.getPort());
        // Device id 7 is checked on every request that request() reads.
        am.setDeviceId(context, "7");
    }

    @After
    public void tearDown() throws Exception {
        // Printer objects are dropped before their sockets close.
        am.setPrinterInstanceObj(null);
        am.setESCPOSPrinterObj(null);
        for (Closeable c : mOpen) {
            c.close();
        }
        server.shutdown();
    }

    /** A printer on 127.0.0.1; an answering one reports "ready" to every status request. */
    private PrinterListener printer(boolean aAnswering) throws Exception {
        PrinterListener printer = new PrinterListener();
        mOpen.add(printer);
        if (aAnswering) {
            // Each of the three status requests gets 0x12 back. A listener built with false
            // answers none of them, which the missing-printer and status tests rely on.
            printer.answer("100401", 0x12);
            printer.answer("100404", 0x12);
            printer.answer("100405", 0x12);
        }
        return printer;
    }

    private void posRoute(PrinterListener aPrinter) throws Exception {
        // These vendor and product ids are the pair that, attached over USB in
        // usbPrinterServiceHandsOnThePrinterOfTheRoute, yields the ESC/POS printer object.
        am.setConnectedPrinterInfo(context, 1208, 514);
        WiFiPortConnection connection = new WiFiPortConnection("127.0.0.1", aPrinter.port());
        // A method reference turns the connection's close into a Closeable for tearDown.
        mOpen.add(connection::close);
        am.setESCPOSPrinterObj(new ESCPOSPrinter(connection));
    }

    private void sdkRoute(int aPort) {
        // The pair that yields the vendor PrinterInstance when it arrives over USB.
        am.setConnectedPrinterInfo(context, 4070, 33054);
        am.setPrinterInstanceObj(new PrinterInstance("127.0.0.1", aPort));
    }

    private void push(String aType) {
        // A new service for each push; the message carries only its type.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("type", aType), null));
    }

    /**
     * The next request: its path must end in aPath; returns its form fields. Idles the main looper
     * meanwhile, where Volley finishes earlier requests of the same URL.
     */
    private Map<String, String> request(String aPath) throws Exception {
        RecordedRequest request = null;
        // Up to 500 tries of 20 ms, about 10 s. Each try idles the main looper so Volley can
        // deliver earlier answers, which may be what sends the next request.
        for (int i = 0; i < 500 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request " + aPath, request);
        assertTrue(request.getPath(), request.getPath().endsWith("/menu_app/webservices" + aPath));
        Map<String, String> form = new HashMap<>();
        // Each pair is split at its first '=' and only values are URL-decoded; a pair with no '='
        // would fail on kv[1].
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("7", form.get("device_id"));
        return form;
    }

    private void assertError(String aDocId, String aComment) throws Exception {
        // Errors are posted to updatePrintError, with doc_id 0 where no document is involved.
        Map<String, String> form = request("/updatePrintError");
        assertEquals(aDocId, form.get("doc_id"));
        assertEquals(aComment, form.get("comment"));
    }

    /** Idles the main looper (Volley's answers) until the printer's shape matches aRegex. */
    private String awaitPrint(PrinterListener aPrinter, String aRegex) throws Exception {
        String shape = "";
        // Gives up after 10 s and returns whatever shape it last saw, so the caller's assertion
        // shows what did arrive.
        for (long end = System.currentTimeMillis() + 10000; !shape.matches(aRegex) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // await(0) returns the hex received so far, read again on each pass.
            shape = shape(aPrinter.await(0));
        }
        return shape;
    }

    /** aHex with each GS v 0 raster's data replaced by [bytes per row x rows]. */
    static String shape(String aHex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aHex.length(); ) {
            // GS v 0 is followed by xL xH yL yH; a header too short for those four bytes is copied
            // as plain hex.
            if (aHex.startsWith("1D763000", i) && i + 16 <= aHex.length()) {
                // Sizes are stored low byte first. For "1D763000" + "4800" + "2800", w = 0x0048 =
                // 72 bytes per row and h = 0x0028 = 40 rows, written as [72x40].
                int w = Integer.parseInt(aHex.substring(i + 10, i + 12) + aHex.substring(i + 8, i + 10), 16);
                int h = Integer.parseInt(aHex.substring(i + 14, i + 16) + aHex.substring(i + 12, i + 14), 16);
                sb.append('[').append(w).append('x').append(h).append(']');
                // Skips the 16 hex digits of the header plus 2 digits for each of the w * h data
                // bytes.
                i += 16 + 2 * w * h;
            } else {
                // Any other byte is copied as its two hex digits.
                sb.append(aHex, i, i + 2);
                i += 2;
            }
        }
        return sb.toString();
    }

    private static String hex(String aText) {
        return PrinterListener.hex(aText.getBytes(StandardCharsets.US_ASCII));
    }

    private static String record(int aType, int aDoc, int aCount, String aText, int aMerge, int aHeight) {
        // Each record shares the fixed image name logo.png, size 24 and style U. merge_with_next
        // and height vary, and height sets the rows of its raster.
        return String.format("{\"doc_type\":%d,\"doc_id\":%d,\"PrintRecords\":%d,\"ImageToPrint\":\"logo.png\","
                + "\"TextToPrint\":\"%s\",\"TextFont\":\"\",\"TextSize\":24,\"TextStyle\":\"U\",\"StartX\":0,"
                + "\"StartY\":0,\"new_line\":1,\"alignment\":0,\"merge_with_next\":%d,\"height\":%d}",
                aType, aDoc, aCount, aText, aMerge, aHeight);
    }

    /** Document 1: text, image, barcode; document 2: a merged text pair. */
    private void twoDocuments() throws Exception {
        // A 100 x 30 black PNG saved as logo.png in external storage, the file each record's
        // ImageToPrint names.
        Bitmap logo = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        try (FileOutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Document 1 has three records, types 1, 2 and 3, with heights 40, 60 and 50 and a
        // PrintRecords of 3. Document 2 has two text records joined by merge_with_next 1 then 2,
        // each 40 high.
        records = "{\"status\":1,\"message\":\"ok\",\"documents\":[{\"print_records\":["
                + record(1, 1, 3, "Order 12", 0, 40) + "," + record(2, 1, 3, "", 0, 60) + ","
                + record(3, 1, 3, "12345", 0, 50) + "]},{\"print_records\":["
                + record(1, 2, 2, "Total ", 1, 40) + "," + record(1, 2, 2, "9.50", 2, 40) + "]}]}";
    }

    /** On the ESC/POS route, through a type 55 push: the two documents as rasters, each closed with a cut. */
    @Test
    public void printRecordsPrintOnTheEscPosRoute() throws Exception {
        twoDocuments();
        PrinterListener printer = printer(true);
        posRoute(printer);
        push("55");
        request("/getPrintRecords");
        // A centred raster of 72 bytes per row (576 dots), its rows set by the record's height.
        String canvas = "1B6101[72x%d]";
        // After the status exchange come document 1's three rasters of 40, 60 and 50 rows;
        // document 2's merged pair comes out as a single 40-row raster; each document ends with
        // POS_END.
        String expected = "1B5800" + "100405" + String.format(canvas + canvas + canvas, 40, 60, 50) + POS_END
                + String.format(canvas, 40) + POS_END;
        // Pattern.quote keeps the brackets of the shape literal.
        assertEquals(expected, awaitPrint(printer, Pattern.quote(expected)));
    }

    /** On the vendor route: status asked, then per document reset, centred rasters, feed and cut. */
    @Test
    public void printRecordsPrintOnTheVendorRoute() throws Exception {
        twoDocuments();
        PrinterListener printer = printer(true);
        sdkRoute(printer.port());
        // Starts the job directly rather than through a push.
        am.getPrintingDetails(context);
        request("/getPrintRecords");
        // On this route each raster is followed by a return to left alignment.
        String canvas = "1B6101[72x%d]1B6100";
        // Two status requests come first, then each document starts with a reset and ends with
        // SDK_END.
        String expected = "100401100404" + "1B40" + String.format(canvas + canvas + canvas, 40, 60, 50) + SDK_END
                + "1B40" + String.format(canvas, 40) + SDK_END;
        assertEquals(expected, awaitPrint(printer, Pattern.quote(expected)));
    }

    /** A document whose PrintRecords does not match its records is reported and not printed. */
    @Test
    public void recordCountMismatchIsReportedWithItsDocument() throws Exception {
        // Document 9 declares 3 records but carries 2.
        records = "{\"status\":1,\"documents\":[{\"print_records\":[" + record(1, 9, 3, "A", 0, 40) + ","
                + record(1, 9, 3, "B", 0, 40) + "]}]}";
        PrinterListener printer = printer(true);
        posRoute(printer);
        am.getPrintingDetails(context);
        request("/getPrintRecords");
        assertError("9", "No of record not equal to PrintRecords");
        // The printer saw only its status exchange and no raster.
        assertEquals("1B5800100405", printer.await(0));
    }

    /** A printer that cannot be opened (vendor) or does not answer (ESC/POS) is reported, nothing fetched. */
    @Test
    public void missingPrinterIsReported() throws Exception {
        int closedPort;
        // The socket is closed again at once, which leaves a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        sdkRoute(closedPort);
        am.getPrintingDetails(context);
        // The vendor route appends -1 to its message.
        assertError("0", "Printer is not available -1");

        posRoute(printer(false));
        am.getPrintingDetails(context);
        assertError("0", "Printer is not available");
        // Only the two error posts reached the server; no records were fetched for either printer.
        assertEquals(2, server.getRequestCount());

        // No printer object at all is reported the same way.
        am.setESCPOSPrinterObj(null);
        am.getPrintingDetails(context);
        assertError("0", "Printer is not available");
    }

    /** Type 60 reports a ready printer as available and a silent one as not available. */
    @Test
    public void printerStatusIsPostedOnType60() throws Exception {
        // A push of type 60 checks the printer and posts its state through updatePrintError.
        posRoute(printer(true));
        push("60");
        assertError("0", "Printer is available for Printing ");

        sdkRoute(printer(false).port());
        push("60");
        assertError("0", "Printer is not available -1");
        // A silent printer on the vendor route also raises this toast.
        assertEquals("Printer not connected ", ShadowToast.getTextOfLatestToast());
    }

    /** The USB printer's ids are stored and it gets the object of its route, on start and on attach. */
    @Test
    public void usbPrinterServiceHandsOnThePrinterOfTheRoute() throws Exception {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // A USB device with the vendor pair and permission granted, present before the service
        // starts.
        UsbDevice sdkDevice = USBPortConnectionTest.printerDevice("/dev/bus/usb/001/002", 4070, 33054);
        shadowOf(manager).addOrUpdateUsbDevice(sdkDevice, true);
        ServiceController<UsbPrinterService> service = Robolectric.buildService(UsbPrinterService.class)
                .create().startCommand(0, 1);
        assertEquals(4070, am.getPrinterVendorId(context));
        assertEquals(33054, am.getPrinterProductId(context));
        am.DemoTextprint(context);
        // Reaches the UsbDeviceConnection inside the vendor printer's port through its private
        // fields.
        UsbDeviceConnection usb = ReflectionHelpers.getField(ReflectionHelpers.getField(am.mPrinter, "mPort"), "mConnection");
        // 2 bytes of reset, 12 of demo text and 7 of SDK_END make 21 bytes.
        byte[] sent = new byte[2 + 12 + 7];
        InputStream out = shadowOf(usb).getOutgoingDataStream();
        PrinterListener.within10s(() -> {
            // Reads until the buffer is full or the stream ends, within the 10 s limit.
            for (int n = 0, r = 0; n < sent.length && r >= 0; n += r) {
                r = out.read(sent, n, sent.length - n);
            }
            return null;
        });
        assertEquals("1B40" + hex("ALEX EXAMPLE") + SDK_END, PrinterListener.hex(sent));
        // The vendor route leaves the ESC/POS printer unset.
        assertNull(am.mPosPrinter);

        // The vendor device is detached, then the ESC/POS pair attached, each followed by its
        // broadcast.
        shadowOf(manager).removeUsbDevice(sdkDevice);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, sdkDevice));
        UsbDevice posDevice = USBPortConnectionTest.printerDevice("/dev/bus/usb/001/003", 1208, 514);
        shadowOf(manager).addOrUpdateUsbDevice(posDevice, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, posDevice));
        // Idling delivers the broadcasts to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1208, am.getPrinterVendorId(context));
        assertNotNull(am.mPosPrinter);
        service.destroy();
    }

    /** PrinterPollService fetches the print records every second in service mode. */
    @Test
    public void printerPollServiceFetchesPrintRecordsEverySecond() throws Exception {
        sdkRoute(printer(true).port());
        ServiceController<PrinterPollService> service = Robolectric.buildService(PrinterPollService.class)
                .create().startCommand(0, 1);
        // Each second of looper time brings one more getPrintRecords request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request("/getPrintRecords");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request("/getPrintRecords");
        service.destroy();
    }

    /**
     * The test screen's buttons print text, image, barcodes, the server's records and the token
     * slip; with no printer a receipt button reports it.
     */
    @Test
    public void printActivityButtonsPrintOnTheVendorRoute() throws Exception {
        // One document, id 3, with a single 40-row record printed by one of the buttons.
        records = "{\"status\":1,\"documents\":[{\"print_records\":[" + record(1, 3, 1, "Demo", 0, 40) + "]}]}";
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class).setup().get();
        // The buttons are picked by position under the content view's first child: 0 to 4 are
        // demos, 5 the token slip, 6 the receipt.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        // Before any printer is set, the receipt button only shows a toast.
        buttons.getChildAt(6).performClick();
        assertEquals("Printer not connected", ShadowToast.getTextOfLatestToast());
        PrinterListener printer = printer(true);
        sdkRoute(printer.port());
        // The connection is opened here, before the demo buttons send anything.
        am.mPrinter.openConnection();
        for (int i = 0; i <= 4; i++) {
            buttons.getChildAt(i).performClick();
        }
        assertEquals("Printer connected", ShadowToast.getTextOfLatestToast());
        request("/getPrintRecords");
        // In order: the demo text, an image raster of any height, the barcodes with any bytes
        // between them, then the server's 40-row record.
        String demo = "1B40" + hex("ALEX EXAMPLE") + SDK_END
                + "1B40" + hex("IMAGE PRINT TESTING\n") + "1B6101\\[72x\\d+\\]1B6100" + SDK_END
                + "1B401D4C0F00" + hex("UPC_A\n") + ".*" + hex("QRCODE\n") + ".*" + SDK_END
                + "1B40" + "1B6101\\[72x40\\]1B6100" + SDK_END;
        assertTrue(awaitPrint(printer, demo).matches(demo));
        buttons.getChildAt(5).performClick();
        // The slip follows all earlier output and includes a 100-row raster and its token line.
        String slip = demo + "1B401B64011B6101\\[72x100\\]1B6401.*" + hex("Your Token Number is") + ".*" + SDK_END;
        assertTrue(awaitPrint(printer, slip).matches(slip));
    }

    /** CanvasUtils' image helpers give images of the size asked for. */
    @Test
    public void canvasHelpersMakeImagesOfTheAskedSize() throws Exception {
        // The QR bitmap is read back as 120 px wide and 80 high and decoded with ZXing; a
        // different size would fail in getPixels.
        Bitmap qr = CanvasUtils.createBitmap("KIOSK", 80, 120, 1);
        int[] pixels = new int[120 * 80];
        qr.getPixels(pixels, 0, 120, 0, 0, 120, 80);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 80, pixels)));
        assertEquals("KIOSK", new QRCodeReader().decode(image).getText());

        PrinterListener printer = printer(false);
        // A silent listener is enough, since only the bytes sent to it are checked.
        PrinterInstance narrow = new PrinterInstance("127.0.0.1", printer.port());
        narrow.openConnection();
        // The 58 mm width gives rasters 48 bytes wide, against 72 in the route tests.
        CanvasUtils.makeCustomImage1(context.getResources(), narrow, false, true, context, "58 mm", "",
                false, false, false, false, 25, null, 0);
        String line = "1B6101\\[48x\\d+\\]1B6100"; // 384 dots
        assertTrue(awaitPrint(printer, line).matches(line));
    }
}
