/*
 * Builds a USB printer device and registers it with Robolectric's UsbManager shadow, granting
 * permission. It then prints text through USBPortConnection and reads the bytes written to the
 * shadow connection's outgoing stream. The expected bytes are INIT, the text settings, "USB" and
 * the resets. printerDevice is public and static so other tests can build the same device.
 */
package com.elravia.usbLib.port.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.elravia.usbLib.PrinterListener;
import com.elravia.usbLib.jpos.printer.ESCPOSPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class USBPortConnectionTest {

    /** A printer with one printer-class interface holding a bulk OUT and a bulk IN endpoint. */
    public static UsbDevice printerDevice(String aName, int aVendorId, int aProductId) {
        // Interface 0, alternate setting 0, class 7 (USB printer), subclass 1, protocol 2
        // (bidirectional).
        UsbInterface usbInterface = new UsbInterface(0, 0, null, 7, 1, 2);
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[] { usbInterface });
        return new UsbDevice.Builder(aName, aVendorId, aProductId, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[] { configuration }, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    @Test
    public void textPrintedOverUsbReachesTheBulkOutEndpoint() throws Exception {
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USB_SERVICE);
        UsbDevice device = printerDevice("/dev/bus/usb/001/002", 4070, 33054);
        // Passing true grants permission, so the connection can open the device.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);

        USBPortConnection connection = new USBPortConnection(manager, device);
        new ESCPOSPrinter(connection).printText("USB", 0, 0, 0, 0);

        // The shadow of this field's connection holds everything written to the OUT endpoint.
        UsbDeviceConnection usb = ReflectionHelpers.getField(connection, "mConnection");
        InputStream out = shadowOf(usb).getOutgoingDataStream();
        // 3 bytes of INIT, 12 of settings, 3 of text and 12 of resets: 30 bytes.
        byte[] sent = new byte[3 + 12 + 3 + 12];
        PrinterListener.within10s(() -> {
            // A read may return fewer bytes than asked, so reading continues until all 30 arrive
            // or the stream ends. The 10 s limit keeps a blocked read from hanging the test.
            for (int n = 0, r = 0; n < sent.length && r >= 0; n += r) {
                r = out.read(sent, n, sent.length - n);
            }
            return null;
        });
        // "USB" is 55 53 42.
        assertEquals("1B5800" + "1B4D00" + "1B6100" + "1D2100" + "1B6B01" + "555342"
                + "1B2100" + "1B4500" + "1D4200" + "1B2D00", PrinterListener.hex(sent));
        connection.close();
    }
}
