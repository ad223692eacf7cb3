/*
 * Stand-in for the printer device's SDK class PrinterInstance: one ESC/POS printer reached over
 * TCP (its raw printing port) or over USB (bulk endpoints). Every print call is turned into
 * ESC/POS bytes and written to the port that openConnection opened; getCurrentStatus asks the
 * printer with the real-time status request DLE EOT n and reads its answer.
 */
package com.printer.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A printer on one port. A caller makes it with the TCP or the USB constructor and opens it with
 * openConnection(); until then, and after a write to the port failed, print calls are dropped
 * (and logged) and getCurrentStatus() answers -1. openConnection() on an open port keeps it.
 * The calls block the calling thread while they write or wait for the printer's answer.
 */
public class PrinterInstance {

    private static final String TAG = "PrinterInstance";
    /**
     * How long getCurrentStatus waits for each status byte: generous, as a printer answers in
     * milliseconds, but a busy link or a loaded device may hold the answer back.
     */
    private static final int STATUS_TIMEOUT_MS = 2500;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int WRITE_TIMEOUT_MS = 5000;
    /** Rows sent in one GS v 0 block, few enough for any printer's buffer. */
    private static final int RASTER_BAND_ROWS = 256;

    private final Port mPort;
    /** Justification set with setPrinter(13, n), restored after a centred image. */
    private int mJustification;

    /** A printer that listens for raw ESC/POS on aHost:aPort (often port 9100). */
    public PrinterInstance(String aHost, int aPort) {
        mPort = new TcpPort(aHost, aPort);
    }

    /**
     * A USB printer; the app must already hold the user's permission for aDevice
     * (UsbManager.hasPermission), or openConnection() fails.
     */
    public PrinterInstance(Context aContext, UsbDevice aDevice) {
        mPort = new UsbPort(aContext.getApplicationContext(), aDevice);
    }

    /** Opens the port if it is not open; true when it is open. */
    public synchronized boolean openConnection() {
        return mPort.isOpen() || mPort.open();
    }

    /**
     * Asks the printer for its state with DLE EOT 1 (printer) and DLE EOT 4 (paper sensor).
     *
     * @return 0 ready; -1 port not open, write failed or no answer within 2.5 s;
     * -2 off line (cover open, error or paper feed held); -3 paper near its end (printing still
     * works); -4 out of paper.
     */
    public synchronized int getCurrentStatus() {
        int printer = askStatus(1);
        int paper = printer < 0 ? -1 : askStatus(4);
        if (paper < 0) {
            return -1;
        }
        if ((paper & 0x60) != 0) {
            return -4;
        }
        if ((printer & 0x08) != 0) {
            return -2;
        }
        if ((paper & 0x0C) != 0) {
            return -3;
        }
        return 0;
    }

    /** ESC @: clears the print buffer and resets the printer's settings. */
    public void initPrinter() {
        mJustification = 0;
        write(0x1B, '@');
    }

    /** Sends aText as printer text (ASCII; other characters become '?'). */
    public void printText(String aText) {
        write(aText.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * aCommand 1: prints what is buffered and feeds aValue lines (ESC d n);
     * 13: justification of the following lines and NONE images, 0 left, 1 centre, 2 right (ESC a n).
     * Other commands are ignored.
     */
    public void setPrinter(int aCommand, int aValue) {
        if (aCommand == 1) {
            write(0x1B, 'd', aValue);
        } else if (aCommand == 13) {
            mJustification = aValue;
            write(0x1B, 'a', aValue);
        } else {
            Log.w(TAG, "setPrinter: unknown command " + aCommand);
        }
    }

    /** GS V m (m 0, 1, 48, 49), or GS V m n (m 65, 66: feed n dots, then cut; 66 partial cut). */
    public void cutPaper(int aMode, int aFeed) {
        if (aMode >= 65) {
            write(0x1D, 'V', aMode, aFeed);
        } else {
            write(0x1D, 'V', aMode);
        }
    }

    /** ESC M, GS !, ESC E, ESC -: font A/B, width and height factor - 1 (0 to 7), bold, underline. */
    public void setFont(int aFont, int aWidth, int aHeight, int aBold, int aUnderline) {
        write(0x1B, 'M', aFont, 0x1D, '!', (aWidth & 7) << 4 | (aHeight & 7), 0x1B, 'E', aBold,
                0x1B, '-', aUnderline);
    }

    /** GS L: left margin in dots. */
    public void setLeftMargin(int aDots) {
        write(0x1D, 'L', aDots & 0xFF, aDots >> 8 & 0xFF);
    }

    /**
     * Prints aBitmap as a raster image (GS v 0), aLeft white dots in from the margin. A dot is
     * black where the pixel, laid on white, is darker than aThreshold (0 to 255).
     */
    public void printImage(Bitmap aBitmap, PrinterConstants.PAlign aAlign, int aLeft, int aThreshold) {
        if (aAlign == PrinterConstants.PAlign.CENTER) {
            write(0x1B, 'a', 1);
        }
        sendRaster(dots(aBitmap, aLeft, aThreshold));
        if (aAlign == PrinterConstants.PAlign.CENTER) {
            write(0x1B, 'a', mJustification);
        }
    }

    /**
     * Prints aBitmap for impact (stylus) printers, which have no raster command: 8-dot bands of
     * ESC * aMode (0 single, 1 double density), with the line spacing set to one band
     * (16/144 inch) and set back to the default after.
     */
    public void printImageStylus(Bitmap aBitmap, int aMode) {
        boolean[][] dots = dots(aBitmap, 0, 128);
        int width = dots[0].length;
        write(0x1B, '3', 16);
        for (int top = 0; top < dots.length; top += 8) {
            byte[] band = Arrays.copyOf(bytes(0x1B, '*', aMode, width & 0xFF, width >> 8), 5 + width + 1);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < 8 && top + y < dots.length; y++) {
                    if (dots[top + y][x]) {
                        band[5 + x] |= 0x80 >> y;
                    }
                }
            }
            band[5 + width] = '\n';
            write(band);
        }
        write(0x1B, '2');
    }

    /**
     * Prints aBarcode (see Barcode for its types and values): GS k for the one-dimensional types,
     * GS ( k for PDF417 and QR; DataMatrix, which ESC/POS printers do not all know, is drawn here
     * and sent as a raster image.
     */
    public void printBarCode(Barcode aBarcode) {
        int type = aBarcode.mType & 0xFF;
        String content = aBarcode.mContent == null ? "" : aBarcode.mContent;
        if (type == 101) {
            printDataMatrix(content, Math.max(1, aBarcode.mParam3));
        } else if (type == 100 || type == 102) {
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            int cn = type == 100 ? '0' : '1';
            if (type == 100) {
                write(symbol(cn, 'A', aBarcode.mParam1));
                write(symbol(cn, 'C', Math.max(2, aBarcode.mParam3 / 3)));
                write(symbol(cn, 'D', 3));
                write(symbol(cn, 'E', '0', '0' + aBarcode.mParam2));
            } else {
                write(symbol(cn, 'A', '0' + aBarcode.mParam1, 0));
                write(symbol(cn, 'C', aBarcode.mParam3));
                write(symbol(cn, 'E', '0' + aBarcode.mParam2));
            }
            ByteArrayOutputStream store = new ByteArrayOutputStream();
            store.write(bytes(0x1D, '(', 'k', data.length + 3 & 0xFF, data.length + 3 >> 8, cn, 'P', '0'), 0, 8);
            store.write(data, 0, data.length);
            write(store.toByteArray());
            write(symbol(cn, 'Q', '0'));
        } else {
            int hri = aBarcode.mParam3 >= 0 && aBarcode.mParam3 <= 3 ? aBarcode.mParam3 : 2;
            write(0x1D, 'w', aBarcode.mParam1, 0x1D, 'h', aBarcode.mParam2, 0x1D, 'H', hri);
            if (type == 73 && !content.startsWith("{")) {
                content = "{B" + content;
            }
            byte[] data = content.getBytes(StandardCharsets.US_ASCII);
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            command.write(0x1D);
            command.write('k');
            command.write(type);
            if (type >= 65) {
                command.write(data.length);
            }
            command.write(data, 0, data.length);
            if (type < 65) {
                command.write(0);
            }
            write(command.toByteArray());
        }
    }

    /** GS ( k pL pH cn fn aParams: one setting or function of a two-dimensional symbol. */
    private static byte[] symbol(int aCn, int aFn, int... aParams) {
        byte[] command = Arrays.copyOf(bytes(0x1D, '(', 'k', aParams.length + 2, 0, aCn, aFn), 7 + aParams.length);
        for (int i = 0; i < aParams.length; i++) {
            command[7 + i] = (byte) aParams[i];
        }
        return command;
    }

    private void printDataMatrix(String aContent, int aModule) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(aContent, BarcodeFormat.DATA_MATRIX, 0, 0);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "printBarCode: no DataMatrix for " + aContent, e);
            return;
        }
        boolean[][] dots = new boolean[matrix.getHeight() * aModule][matrix.getWidth() * aModule];
        for (int y = 0; y < dots.length; y++) {
            for (int x = 0; x < dots[0].length; x++) {
                dots[y][x] = matrix.get(x / aModule, y / aModule);
            }
        }
        sendRaster(dots);
    }

    /** aDots (rows of dots, black where true) as GS v 0 blocks of at most RASTER_BAND_ROWS rows. */
    private void sendRaster(boolean[][] aDots) {
        int rowBytes = (aDots[0].length + 7) / 8;
        for (int top = 0; top < aDots.length; top += RASTER_BAND_ROWS) {
            int rows = Math.min(RASTER_BAND_ROWS, aDots.length - top);
            byte[] block = Arrays.copyOf(bytes(0x1D, 'v', '0', 0, rowBytes & 0xFF, rowBytes >> 8,
                    rows & 0xFF, rows >> 8), 8 + rowBytes * rows);
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < aDots[0].length; x++) {
                    if (aDots[top + y][x]) {
                        block[8 + y * rowBytes + x / 8] |= 0x80 >> x % 8;
                    }
                }
            }
            write(block);
        }
    }

    /** aBitmap as rows of dots, aLeft white dots first; transparent pixels count as white. */
    private static boolean[][] dots(Bitmap aBitmap, int aLeft, int aThreshold) {
        int width = aBitmap.getWidth();
        int[] row = new int[width];
        boolean[][] dots = new boolean[aBitmap.getHeight()][aLeft + width];
        for (int y = 0; y < dots.length; y++) {
            aBitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int gray = ((c >> 16 & 0xFF) * 299 + (c >> 8 & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                int onWhite = 255 - (c >>> 24) * (255 - gray) / 255;
                dots[y][aLeft + x] = onWhite < aThreshold;
            }
        }
        return dots;
    }

    private static byte[] bytes(int... aValues) {
        byte[] bytes = new byte[aValues.length];
        for (int i = 0; i < aValues.length; i++) {
            bytes[i] = (byte) aValues[i];
        }
        return bytes;
    }

    private void write(int... aBytes) {
        write(bytes(aBytes));
    }

    private synchronized void write(byte[] aBytes) {
        if (!mPort.isOpen()) {
            Log.w(TAG, "port not open, " + aBytes.length + " bytes dropped");
            return;
        }
        try {
            mPort.write(aBytes);
        } catch (IOException e) {
            Log.e(TAG, "write failed, port closed", e);
            mPort.close();
        }
    }

    /** DLE EOT n; the status byte, or -1 when the port is closed or the printer did not answer. */
    private int askStatus(int aN) {
        if (!mPort.isOpen()) {
            return -1;
        }
        try {
            return mPort.ask(bytes(0x10, 0x04, aN), STATUS_TIMEOUT_MS);
        } catch (IOException e) {
            Log.e(TAG, "status request failed, port closed", e);
            mPort.close();
            return -1;
        }
    }

    /** A connection to the printer. */
    private abstract static class Port {
        abstract boolean open();

        abstract boolean isOpen();

        abstract void write(byte[] aBytes) throws IOException;

        /** Writes aRequest and returns the one byte answered within aTimeoutMs, else -1. */
        abstract int ask(byte[] aRequest, int aTimeoutMs) throws IOException;

        abstract void close();
    }

    private static final class TcpPort extends Port {
        private final String mHost;
        private final int mPortNumber;
        private Socket mSocket;

        TcpPort(String aHost, int aPortNumber) {
            mHost = aHost;
            mPortNumber = aPortNumber;
        }

        @Override
        boolean open() {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mHost, mPortNumber), CONNECT_TIMEOUT_MS);
                mSocket = socket;
                return true;
            } catch (IOException e) {
                Log.w(TAG, "no printer at " + mHost + ":" + mPortNumber + ": " + e);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                return false;
            }
        }

        @Override
        boolean isOpen() {
            return mSocket != null;
        }

        @Override
        void write(byte[] aBytes) throws IOException {
            mSocket.getOutputStream().write(aBytes);
            mSocket.getOutputStream().flush();
        }

        @Override
        int ask(byte[] aRequest, int aTimeoutMs) throws IOException {
            InputStream in = mSocket.getInputStream();
            // A late answer to an earlier request must not be taken for this one.
            while (in.available() > 0) {
                in.read();
            }
            write(aRequest);
            mSocket.setSoTimeout(aTimeoutMs);
            try {
                int answer = in.read();
                if (answer < 0) {
                    throw new IOException("printer closed the connection");
                }
                return answer;
            } catch (SocketTimeoutException e) {
                return -1;
            }
        }

        @Override
        void close() {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException ignored) {
                }
                mSocket = null;
            }
        }
    }

    private static final class UsbPort extends Port {
        private static final int BULK_CHUNK = 16384;

        private final Context mContext;
        private final UsbDevice mDevice;
        private UsbDeviceConnection mConnection;
        private UsbInterface mInterface;
        private UsbEndpoint mOut;
        private UsbEndpoint mIn;

        UsbPort(Context aContext, UsbDevice aDevice) {
            mContext = aContext;
            mDevice = aDevice;
        }

        /** Claims the first interface with a bulk OUT endpoint; its bulk IN endpoint, if any, answers. */
        @Override
        boolean open() {
            UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            if (manager == null || !manager.hasPermission(mDevice)) {
                Log.w(TAG, "no permission for " + mDevice.getDeviceName());
                return false;
            }
            for (int i = 0; i < mDevice.getInterfaceCount() && mOut == null; i++) {
                UsbInterface usbInterface = mDevice.getInterface(i);
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        mOut = endpoint;
                        mInterface = usbInterface;
                    } else {
                        mIn = endpoint;
                    }
                }
                if (mOut == null) {
                    mIn = null;
                }
            }
            UsbDeviceConnection connection = mOut == null ? null : manager.openDevice(mDevice);
            if (connection == null || !connection.claimInterface(mInterface, true)) {
                Log.w(TAG, "cannot open " + mDevice.getDeviceName());
                if (connection != null) {
                    connection.close();
                }
                mOut = null;
                mIn = null;
                return false;
            }
            mConnection = connection;
            return true;
        }

        @Override
        boolean isOpen() {
            return mConnection != null;
        }

        @Override
        void write(byte[] aBytes) throws IOException {
            for (int offset = 0; offset < aBytes.length; ) {
                byte[] chunk = Arrays.copyOfRange(aBytes, offset, Math.min(aBytes.length, offset + BULK_CHUNK));
                int written = mConnection.bulkTransfer(mOut, chunk, chunk.length, WRITE_TIMEOUT_MS);
                if (written <= 0) {
                    throw new IOException("bulk transfer failed: " + written);
                }
                offset += written;
            }
        }

        /**
         * The answer is read with a UsbRequest on the bulk IN endpoint, set up before the request
         * is written; it is awaited on a helper thread so that a silent printer ends in a timeout.
         */
        @Override
        int ask(byte[] aRequest, int aTimeoutMs) throws IOException {
            final UsbRequest request = new UsbRequest();
            if (mIn == null || !request.initialize(mConnection, mIn)) {
                return -1;
            }
            try {
                write(aRequest);
                final ByteBuffer buffer = ByteBuffer.allocate(1);
                final UsbDeviceConnection connection = mConnection;
                FutureTask<Boolean> answer = new FutureTask<>(
                        () -> request.queue(buffer, 1) && connection.requestWait() != null);
                Thread reader = new Thread(answer, "PrinterInstance status");
                reader.setDaemon(true);
                reader.start();
                if (answer.get(aTimeoutMs, TimeUnit.MILLISECONDS) && buffer.position() > 0) {
                    return buffer.get(0) & 0xFF;
                }
                return -1;
            } catch (TimeoutException | ExecutionException e) {
                return -1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            } finally {
                request.cancel();
                request.close();
            }
        }

        @Override
        void close() {
            if (mConnection != null) {
                mConnection.releaseInterface(mInterface);
                mConnection.close();
                mConnection = null;
            }
            mOut = null;
            mIn = null;
        }
    }
}
