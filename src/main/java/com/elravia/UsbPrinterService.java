/*
 * Runs as a started, sticky service with one static instance that other code reaches through
 * getInstance while it exists. A scan happens on each start command and on every USB attach or
 * permission broadcast; a detach only forgets the saved device. mPrinterDevice records the device
 * already handed to AppManager, so repeated scans return early instead of opening it again, and
 * clearing it on detach makes the next attach open a fresh connection.
 */
package com.elravia;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.elravia.usbLib.jpos.printer.ESCPOSPrinter;
import com.elravia.usbLib.port.android.USBPortConnection;
import com.printer.sdk.PrinterInstance;

/**
 * Finds the USB printer, stores its vendor and product id and hands AppManager the printer object
 * of its route: the vendor SDK's PrinterInstance for vendor ids 1155, 1659 and 4070, else an
 * ESCPOSPrinter over a USBPortConnection. A printer is a device with a printer-class interface or
 * one of those vendor ids. Without permission it asks for it and looks again when it is granted.
 */
public class UsbPrinterService extends Service {
    /**
     * Action of the PendingIntent given to requestPermission; the receiver registered in onCreate
     * gets the user's answer through it.
     */
    private static final String ACTION_USB_PERMISSION = "com.elravia.USB_PERMISSION";
    private static UsbPrinterService mInstance;
    private UsbDevice mPrinterDevice;

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                // Another device leaving keeps the current printer.
                if (device != null && device.equals(mPrinterDevice)) {
                    mPrinterDevice = null;
                }
            } else {
                // Attach and permission broadcasts both lead to a full rescan rather than handling
                // only the device in the intent.
                checkPrinterStatus();
            }
        }
    };

    public static boolean isInstanceCreated() {
        return mInstance != null;
    }

    public static UsbPrinterService getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkPrinterStatus();
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUsbReceiver);
        mInstance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns whether a printer is attached and handed on. A printer already handed on is kept.
     */
    public boolean checkPrinterStatus() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (!isPrinter(device)) {
                continue;
            }
            // mPrinterDevice is null until a device has been opened, so this match only hits a
            // printer already handed on.
            if (device.equals(mPrinterDevice)) {
                return true;
            }
            if (!usbManager.hasPermission(device)) {
                // Asks and moves on; the answer arrives as ACTION_USB_PERMISSION and the receiver
                // rescans, which then opens this device.
                usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0,
                        new Intent(ACTION_USB_PERMISSION), 0));
                continue;
            }
            try {
                int vendorId = device.getVendorId();
                MyLog.printUsbPrinterLogs("USB printer " + vendorId + "/" + device.getProductId());
                // Vendor and product id are stored before the connection is opened, so they are
                // saved even when opening throws.
                AppManager.getAppManager().setConnectedPrinterInfo(this, vendorId, device.getProductId());
                // Must list the same vendor ids as isPrinter, or a printer matched by vendor id
                // would not reach this route.
                if (vendorId == 1155 || vendorId == Constant.PRINTER_VENDOR_ID
                        || vendorId == Constant.PRINTER_VENDOR_ID_NEW2) {
                    PrinterInstance printer = new PrinterInstance(this, device);
                    printer.openConnection();
                    AppManager.getAppManager().setPrinterInstanceObj(printer);
                } else {
                    AppManager.getAppManager().setESCPOSPrinterObj(
                            new ESCPOSPrinter(new USBPortConnection(usbManager, device)));
                }
                // Set only after the hand-over succeeded; after an exception it stays unset, the
                // loop tries the next printer, and later scans try this one again.
                mPrinterDevice = device;
                return true;
            } catch (Exception e) {
                MyLog.printUsbPrinterLogs("USB printer not opened: " + e);
            }
        }
        return false;
    }

    private static boolean isPrinter(UsbDevice aDevice) {
        int vendorId = aDevice.getVendorId();
        if (vendorId == 1155 || vendorId == Constant.PRINTER_VENDOR_ID
                || vendorId == Constant.PRINTER_VENDOR_ID_NEW2) {
            return true;
        }
        for (int i = 0; i < aDevice.getInterfaceCount(); i++) {
            // USB_CLASS_PRINTER is interface class 7; devices outside the listed vendors are
            // accepted only through such an interface.
            if (aDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }
}
