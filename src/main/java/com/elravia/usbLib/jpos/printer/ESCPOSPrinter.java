/*
 * Turns print jobs into byte commands and puts them on a RequestQueue: text with attributes,
 * Arabic text, bitmaps, barcodes, PDF417 and QR symbols, page-mode layout, drawer pulses and cuts,
 * mostly built by an ESCPOS helper. Status calls queue a request and then read reply bytes through
 * readByteData, which uses the DeviceConnection when one was given and otherwise a
 * BlockingReadStatus. The ICR methods wrap a command in a block of NAD, PCB, length, payload and
 * an XOR check byte, send it with a prefix, gather the reply and check the check byte and the PCB
 * sequence. The sequence state (ucPCB, ucNewPCB, ucNAD) and the timeout are static, so every
 * instance shares them. Results are kept in fields read back through status(), cardInserted() and
 * getResponseSize().
 */
package com.elravia.usbLib.jpos.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.elravia.usbLib.arabic.Arabic864;
import com.elravia.usbLib.jpos.command.ESCPOS;
import com.elravia.usbLib.jpos.command.ESCPOSConst;
import com.elravia.usbLib.jpos.image.ImageLoader;
import com.elravia.usbLib.jpos.image.MobileImageConverter;
import com.elravia.usbLib.jpos.request.BlockingReadStatus;
import com.elravia.usbLib.jpos.request.RequestQueue;
import com.elravia.usbLib.jpos.request.TimeOutChecker;
import com.elravia.usbLib.port.android.DeviceConnection;
import com.elravia.usbLib.port.android.USBPortConnection;
import com.elravia.usbLib.port.android.WiFiPortConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ESCPOSPrinter {

	/**
	 * Builds the command byte arrays that nearly every print method queues.
	 */
	protected ESCPOS escpos;
	/**
	 * Every command goes through this queue, in call order. It comes from
	 * RequestQueue.getInstance() when no connection is passed, otherwise from the connection.
	 */
	protected RequestQueue requestQueue;
	/**
	 * When null, readByteData reads through a new BlockingReadStatus, and the status and ICR reads
	 * start a TimeOutChecker thread around each read.
	 */
	private DeviceConnection connection;

	private OLEPOSCommand olepos;
	/**
	 * Used for every String-to-bytes conversion. An unknown name fails only when text is printed,
	 * as UnsupportedEncodingException from getBytes, not when it is set.
	 */
	private String charSet;
	private static final String defaultCharset = "ISO-8859-1";
	/**
	 * Carried from one token to the next while parseCode128 runs. It is set true at the start of
	 * each parse and, after each token, stays true unless that token ends with '{'.
	 */
	private boolean isCodeC;
	/**
	 * While true, printerCheck, printerSts and drawerSts send nothing and return -1.
	 */
	private boolean asbMode;
	/**
	 * Last byte read by printerCheck. It widens from a signed byte, so a reply of 0x80 is stored
	 * as -128.
	 */
	private int statusVal;
	/**
	 * One copy of this array is queued per line by lineFeed.
	 */
	private final byte LF[] = { 0x0a };

	/**
	 * Bit masks for the one-byte status replies: drawerSts tests value 4 in its reply, and
	 * printerSts tests value 4 in the first of its two replies.
	 */
	private final int sts_drawer_close = 4;
	private final int sts_cover_open = 4;
	/**
	 * 12 tests bits 2 and 3 (0x0C) and 96 tests bits 5 and 6 (0x60) of the second reply in
	 * printerSts.
	 */
	private final int sts_paper_near = 12;
	private final int sts_paper_end = 96;

	/**
	 * Total bytes gathered by the latest PP_Receive. ICR_SendReceive takes it as the length of the
	 * received block.
	 */
	private int readsize = 0;

	/**
	 * Retry count for the ICR_SendReceive loop. It is reset at the start of each exchange, raised
	 * on check-byte and sequence errors, and pushed to MAXTRY by TL_GBP_CheckResponse on other
	 * outcomes.
	 */
	private byte ucRetry = 0;
	/**
	 * Payload length of the last ICR_SendReceive that succeeded, returned by getResponseSize. It
	 * is reset to 0 when each exchange starts.
	 */
	private int Appreadsize = 0;

	private boolean bPowerUP = false;
	private boolean bCardInserted = false;
	/**
	 * Set by a one-byte 0x12 command and cleared once a successful exchange has scanned its reply
	 * for card bytes.
	 */
	private boolean bCheckCard = false;

	/**
	 * Queued by ICRMode. These hold the same bytes as the local arrays in enabledICR.
	 */
	private byte[] enableICRCmd = { 0x1b, '[', 'I', 1 };
	private byte[] disableICRCmd = { 0x1b, '[', 'I', 0 };

	private static final String TAG = "ICR_DEBUG";

	/**
	 * Static, so every instance shares the PCB placed in the next block. TL_GBP_TestPCB moves it
	 * forward and TL_Reset sets it back.
	 */
	private static byte ucPCB = 0;
	/**
	 * First byte of every block built by TL_GBP_Make and TL_Reset.
	 */
	private static byte ucNAD = (byte) ESCPOSConst.DEFAULT_NAD_VALUE;
	private static byte ucNewPCB = 0;

	/**
	 * Stored by VP_SetTimeOut and read back through TL_GetTimeOut. ICR_SendReceive saves and
	 * restores it around a reset.
	 */
	private static long uliTimeOut = 2000L;

	/**
	 * Constructs a instance with default charset (ISO8859-1)
	 */
	public ESCPOSPrinter() {
		this(defaultCharset);
	}

	/**
	 * Constructs a instance with a charset
	 *
	 * @param charset
	 *            a charset.
	 */
	public ESCPOSPrinter(String charset) {
		charSet = charset;
		escpos = new ESCPOS();
		// OLEPOSCommand gets this same queue, so its output mixes with this class's requests in
		// call order.
		requestQueue = RequestQueue.getInstance();
		olepos = new OLEPOSCommand(charset, requestQueue);
		// setUTF8Mode queues its command here, so a new printer already has one request on the
		// queue before any print call.
		setUTF8Mode(charSet);
	}

	public ESCPOSPrinter(DeviceConnection con) {
		this(defaultCharset, con);
	}

	public ESCPOSPrinter(String charset, DeviceConnection con) {
		charSet = charset;
		escpos = new ESCPOS();
		// The queue is taken from the connection, so con must not be null; getQueue on null throws
		// NullPointerException.
		requestQueue = con.getQueue();

		connection = con;
		olepos = new OLEPOSCommand(charset, requestQueue);
		setUTF8Mode(charSet);
	}

	/**
	 * Returns whatever the chosen reader returns. If a connection is set but is neither a
	 * WiFiPortConnection nor a USBPortConnection, nothing is read and -1 is returned.
	 */
	private int readByteData(byte[] buffer) throws IOException, InterruptedException {
		int readData = -1;

		if (connection == null) {
			// A new BlockingReadStatus is made for each read when no connection is set.
			BlockingReadStatus blockingReadStatus = new BlockingReadStatus();

			readData = blockingReadStatus.readData(buffer);
		} else {
			if (connection instanceof WiFiPortConnection) {
				readData = connection.readData(buffer);
			} else if (connection instanceof USBPortConnection) {
				readData = connection.readData(buffer);
			}
		}

		return readData;
	}

	/**
	 * Builds a 3-byte command whose last byte is 1 only when charSet equals "UTF-8" with case
	 * ignored: "utf-8" gives 1, while "UTF8" or "ISO-8859-1" give 0. The command is queued at
	 * once.
	 */
	private void setUTF8Mode(String charSet) {
		byte[] b5font = { 0x1b, 0x58, 0 };
		if (charSet.equalsIgnoreCase("UTF-8")) {
			b5font[2] = 1;
		} else {
			b5font[2] = 0;
		}
		requestQueue.addRequest(b5font);
	}

	/**
	 * Sets charset.
	 *
	 * @param charSet
	 *            a charset.
	 */
	public void setCharSet(String charSet) {
		// The mode command is queued right away, so it lands between output already queued and
		// output queued later.
		this.charSet = charSet;
		setUTF8Mode(charSet);

	}

	/**
	 * Prints a String (JPOS command format).
	 *
	 * @param data
	 *            a string (JPOS command format).
	 */
	public void printNormal(String data) throws UnsupportedEncodingException {
		// Parsing and queueing are done by OLEPOSCommand, which writes to the shared queue.
		olepos.parseJposCMD(data);
	}

	/**
	 * Prints a String.
	 *
	 * @param data
	 *            a string.
	 */
	public void printString(String data) throws UnsupportedEncodingException {
		// Sends only the encoded bytes, with no formatting commands, so the text prints in
		// whatever settings are active.
		requestQueue.addRequest(data.getBytes(charSet));
	}

	/**
	 * Sends a byte array directly.
	 *
	 * @param dataBuffer
	 *            a byte array.
	 */
	public void sendByte(byte[] dataBuffer) {
		// Queued with the false flag that the status queries also use, not with the one-argument
		// form the print calls use.
		requestQueue.addRequest(dataBuffer, false);
	}

	/**
	 * Receive a byte array.
	 *
	 * @param dataBuffer
	 *            a byte array.
	 */
	public int receiveByte(byte[] dataBuffer) throws IOException, InterruptedException {
		// Gives back the count from readByteData, which is -1 when the connection is of another
		// type.
		return readByteData(dataBuffer);
	}

	/**
	 * Prints a text.
	 *
	 * @param data
	 *            a text.
	 * @param alignment
	 *            print alignment.
	 * @param attribute
	 *            text attribute flags.
	 * @param textSize
	 *            size of text.
	 * @param fontType
	 *            font type.
	 */
	public void printText(String data, int alignment, int attribute,
			int textSize, int fontType) throws UnsupportedEncodingException {
		// Queues font, alignment, size and ESC_k(1), then one command for each attribute bit, then
		// the text, then resets. Only the four attribute settings are reset afterwards; font,
		// alignment, size and the ESC_k setting stay in effect for later output.
		Log.i("attribute textSize", "" + textSize);
		requestQueue.addRequest(escpos.ESC_M(fontType));
		requestQueue.addRequest(escpos.ESC_a(alignment));
		requestQueue.addRequest(escpos.GS_EXCLAMATION(textSize));

		requestQueue.addRequest(escpos.ESC_k(1));
		
		// FONTB and italic both queue ESC_EXCLAMATION, FONTB with 1 and italic with 0x40. They go
		// as separate requests in that order.
		if ((attribute & ESCPOSConst.FNT_FONTB) > 0) {
			Log.i("attribute 1", "" + attribute);

			requestQueue.addRequest(escpos.ESC_EXCLAMATION(1));
		}

		if ((attribute & ESCPOSConst.FNT_BOLD) > 0) { // bold
			Log.i("attribute 8", "" + attribute);

			requestQueue.addRequest(escpos.ESC_E(1));
		}

		if ((attribute & ESCPOSConst.FNT_REVERSE) > 0) {
			Log.i("attribute 16", "" + attribute);

			requestQueue.addRequest(escpos.GS_B(1));
		}

		// If both underline bits are set, the double underline is chosen and the single one is
		// skipped.
		if ((attribute & ESCPOSConst.FNT_UNDERLINE2) > 0) { // double underline
			Log.i("attribute 256", "" + attribute);
			requestQueue.addRequest(escpos.ESC_HYPHEN(2));
		} else if ((attribute & ESCPOSConst.FNT_UNDERLINE) > 0) { // single underline
			Log.i("attribute 128", "" + attribute);
			requestQueue.addRequest(escpos.ESC_HYPHEN(1));
		}

		if ((attribute & ESCPOSConst.FNT_ITALIC) > 0) {
			Log.i("attribute 16", "" + attribute);
			requestQueue.addRequest(escpos.ESC_EXCLAMATION(0x40));
		}

		// Text is encoded with charSet between the setup and the reset commands.
		requestQueue.addRequest(data.getBytes(charSet));

		// Resets the settings changed by attributes, whatever attribute held, so the next output
		// starts without them.
		requestQueue.addRequest(escpos.ESC_EXCLAMATION(0));
		requestQueue.addRequest(escpos.ESC_E(0));
		requestQueue.addRequest(escpos.GS_B(0));
		requestQueue.addRequest(escpos.ESC_HYPHEN(0));
	}

	public void printArabicText(String data, int alignment, int attribute,
			int textSize, int tabCode, int fontType) {
		// Same sequence as printText, with three differences: ESC_t(tabCode) is queued first, no
		// ESC_k command is sent, and the text is converted by Arabic864 instead of charSet. The
		// tabCode selection stays in effect afterwards.
		requestQueue.addRequest(escpos.ESC_t(tabCode));
		requestQueue.addRequest(escpos.ESC_M(fontType));
		requestQueue.addRequest(escpos.ESC_a(alignment));
		requestQueue.addRequest(escpos.GS_EXCLAMATION(textSize));

		if ((attribute & ESCPOSConst.FNT_FONTB) > 0) {
			requestQueue.addRequest(escpos.ESC_EXCLAMATION(1));
		}

		if ((attribute & ESCPOSConst.FNT_BOLD) > 0) { // bold
			requestQueue.addRequest(escpos.ESC_E(1));
		}

		if ((attribute & ESCPOSConst.FNT_REVERSE) > 0) {
			requestQueue.addRequest(escpos.GS_B(1));
		}

		if ((attribute & ESCPOSConst.FNT_UNDERLINE2) > 0) { // double underline
			requestQueue.addRequest(escpos.ESC_HYPHEN(2));
		} else if ((attribute & ESCPOSConst.FNT_UNDERLINE) > 0) { // single underline
			requestQueue.addRequest(escpos.ESC_HYPHEN(1));
		}

		if ((attribute & ESCPOSConst.FNT_ITALIC) > 0) {
			Log.i("attribute 16", "" + attribute);
			requestQueue.addRequest(escpos.ESC_EXCLAMATION(0x40));
		}

		requestQueue.addRequest(getArabicText(data));

		requestQueue.addRequest(escpos.ESC_EXCLAMATION(0));
		requestQueue.addRequest(escpos.ESC_E(0));
		requestQueue.addRequest(escpos.GS_B(0));
		requestQueue.addRequest(escpos.ESC_HYPHEN(0));
	}

	private byte[] getArabicText(String text) {
		// A new Arabic864 converter is made for each call, and Convert is called with true.
		return new Arabic864().Convert(text, true);
	}

	public int printBitmap(String bitmapName, int mode) throws IOException {
		// The two overloads below pass 0 for the arguments they omit.
		return printBitmap(bitmapName, mode, 0, 0);
	}

	public int printBitmap(String bitmapName, int mode, int modulational)
			throws IOException {
		return printBitmap(bitmapName, mode, modulational, 0);
	}

	/**
	 * Prints a bitmap.
	 *
	 * @param bitmapName
	 *            the location of bitmap file.
	 * @param mode
	 *            print alignment.
	 * @param modulational
	 *            Modulational parameters.
	 * @param pharma
	 *            unused.
	 * @return 0 on success, -1 if the image could not be loaded.
	 */
	private int printBitmap(String bitmapName, int mode, int modulational,
			int pharma) throws IOException {
		// Loads the file through ImageLoader. A null image returns -1 and queues nothing.
		// Otherwise the image is thresholded and queued as one raster command between alignment
		// set to mode and alignment set back to 0, and the method returns 0.
		int i = -1;
		ImageLoader imageLoader = new ImageLoader();
		int[][] img;

		img = imageLoader.imageLoad(bitmapName);

		if (img != null) {
			MobileImageConverter mConverter = new MobileImageConverter();

			byte[] bimg = mConverter.convertBitImage(img,
					imageLoader.getThresHoldValue());

			requestQueue.addRequest(escpos.ESC_a(mode));
			// The size bytes are read from the converter after convertBitImage has run on this
			// image, so they describe bimg.
			requestQueue.addRequest(escpos.GS_v(modulational,
					mConverter.getxL(), mConverter.getxH(), mConverter.getyL(),
					mConverter.getyH(), bimg));
			requestQueue.addRequest(escpos.ESC_a(0));

			i = 0;

		}

		return i;
	}

	public int printBitmap(Bitmap bitmap, int mode) throws IOException {
		return printBitmap(bitmap, mode, 0);
	}

	public int printBitmap(Bitmap bitmap, int mode, int modulational) {
		// Same steps as the file-based version, but the Bitmap is read with getByteArray and
		// alignment is not set back to 0 afterwards, so mode stays in effect.
		int i = -1;
		ImageLoader imageLoader = new ImageLoader();
		MobileImageConverter mConverter = new MobileImageConverter();
		int[][] img = imageLoader.getByteArray(bitmap);

		if (img != null) {

			byte[] bimg = mConverter.convertBitImage(img,
					imageLoader.getThresHoldValue());

			requestQueue.addRequest(escpos.ESC_a(mode));
			requestQueue.addRequest(escpos.GS_v(modulational,
					mConverter.getxL(), mConverter.getxH(), mConverter.getyL(),
					mConverter.getyH(), bimg));

			i = 0;

		}

		return i;
	}

	/**
	 * Prints a barcode.
	 *
	 * @param data
	 *            barcode data.
	 * @param symbology
	 *            barcode type.
	 * @param height
	 *            printing height.
	 * @param width
	 *            printing width.
	 * @param alignment
	 *            align mode.
	 * @param textPosition
	 *            position of the character label.
	 */
	public void printBarCode(String data, int symbology, int height, int width,
			int alignment, int textPosition) throws UnsupportedEncodingException {
		// getBarCodeSymbol returns 73 only for BCS_Code128; such data goes through parseCode128 so
		// its "{C" digit runs are packed. Other data is sent as charSet bytes, and an unknown
		// symbology gives 0, which is still sent.
		int symbol = getBarCodeSymbol(symbology);
		byte[] dataBuffer;
		if (symbol == 73) {
			dataBuffer = parseCode128(data);
		} else {
			dataBuffer = data.getBytes(charSet);
		}
		requestQueue.addRequest(escpos.ESC_a(alignment));
		requestQueue.addRequest(escpos.GS_w(width));
		requestQueue.addRequest(escpos.GS_h(height));
		requestQueue.addRequest(escpos.GS_H(textPosition));
		// The length passed is the encoded byte count, not the String length, so both match only
		// for single-byte text.
		requestQueue.addRequest(escpos.GS_k(symbol, dataBuffer.length,
				dataBuffer));
	}

	/**
	 * Prints empty lines.
	 *
	 * @param lineCount
	 *            empty lines' count.
	 */
	public void lineFeed(int lineCount) {
		// A count of zero or less queues nothing.
		for (int i = 0; i < lineCount; i++) {
			requestQueue.addRequest(LF);
		}
	}

	/**
	 * Checks the printer status.
	 *
	 * @param timeout
	 *            set timeout(ms).
	 * @return 0 if the status was read (see status()), -1 otherwise.
	 */
	public int printerCheck(int timeout) {
		// Sends DLE_EOT(5), waits 200 ms, then reads one byte. Any exception, including an
		// interrupt during the sleep, returns -1. A good read stores the byte in statusVal and
		// returns 0. The timeout is used only by the TimeOutChecker thread, so it has no effect
		// when a connection is set. In ASB mode nothing is sent and -1 is returned.
		int rv = -1;
		Thread tThread = null;
		if (!asbMode) {
			byte[] status = new byte[1];

			requestQueue.addRequest(escpos.DLE_EOT(5), false);

			try {
				Thread.sleep(200);

				if (connection == null) {
					tThread = new Thread(new TimeOutChecker(escpos.DLE_EOT(5),
							timeout));

					tThread.start();
				}

				rv = readByteData(status);

				// The checker thread is stopped as soon as the read returns, so it only acts while
				// the read is still blocked.
				if (tThread != null && tThread.isAlive())
					tThread.interrupt();

				if (rv < 0) {
					return -1;
				}
			} catch (Exception e) {
				return -1;
			}
			statusVal = status[0];
			rv = 0;
		}

		return rv;
	}

	/**
	 * Checks printer status.
	 *
	 * @return 0 if the status was read (see status()), -1 otherwise.
	 */
	public int printerCheck() {
		// Uses a timeout of 5000 ms.
		return printerCheck(5000);
	}

	/**
	 * Return the status.
	 *
	 * @return the value of status.
	 */
	public int status() {
		return statusVal;
	}

	/**
	 * Prints a bitmap in nonvolatile memory.
	 *
	 * @param nvImageNumber
	 *            number of the NV image.
	 */
	public void printNVBitmap(int nvImageNumber) {
		// Uses mode 0.
		requestQueue.addRequest(escpos.FS_p(nvImageNumber, 0));
	}

	/**
	 * Prints a bitmap in nonvolatile memory.
	 *
	 * @param nvImageNumber
	 *            number of the NV image.
	 * @param mode
	 *            print mode.
	 */
	public void printNVBitmap(int nvImageNumber, int mode) {
		requestQueue.addRequest(escpos.FS_p(nvImageNumber, mode));
	}

	/**
	 * Prints a PDF417 barcode.
	 *
	 * @param pdfData
	 *            data of PDF417.
	 * @param dataLength
	 *            length of PDF417 data. if specify 0 ,then the length set as
	 *            pdfData.length.
	 * @param numberOfColumns
	 *            number of columns.
	 * @param cellWidth
	 *            cell width (dot).
	 * @param mode
	 *            print alignment.
	 *
	 */
	public void printPDF417(String pdfData, int dataLength,
			int numberOfColumns, int cellWidth, int mode)
			throws UnsupportedEncodingException {
		// The header holds the encoded length plus 3, split into low and high bytes. With
		// dataLength 0 and "ABC" in ISO-8859-1: length = 3 + 3 = 6, the encoded size 3 differs, so
		// it is recomputed as 3 + 3 = 6, giving nl = 6 and nh = 0. With 300 bytes the value is
		// 303, giving nl = 47 and nh = 1.
		byte SetColumnCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x41,
				0x00 };
		byte SetCellWidthCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30,
				0x43, 0x00 };
		byte SetSaveCommand[] = { 0x1d, 0x28, 0x6b, 0x00, 0x00, 0x30, 0x50,
				0x30 };
		byte SetPrintCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51,
				0x30 };
		int length;
		int nl, nh;

		// Columns and cell width are cast to byte, so values above 255 wrap: 260 becomes 4.
		SetColumnCommand[7] = (byte) numberOfColumns;
		SetCellWidthCommand[7] = (byte) cellWidth;
		// length of PDF417
		if (dataLength == 0) {
			length = pdfData.length() + 3;
		} else {
			length = dataLength + 3;
		}

		if (pdfData.getBytes(charSet).length != length)
			length = pdfData.getBytes(charSet).length + 3;

		nl = length % 256;
		nh = length / 256;

		SetSaveCommand[3] = (byte) nl;
		SetSaveCommand[4] = (byte) nh;

		// Order: alignment, column count, cell width, the header with length, the data, the print
		// command, then alignment back to 0.
		requestQueue.addRequest(escpos.ESC_a(mode));
		requestQueue.addRequest(SetColumnCommand);
		requestQueue.addRequest(SetCellWidthCommand);
		requestQueue.addRequest(SetSaveCommand);
		requestQueue.addRequest(pdfData.getBytes(charSet));
		requestQueue.addRequest(SetPrintCommand);

		requestQueue.addRequest(escpos.ESC_a(0));
	}

	/**
	 * Prints a QR barcode.
	 *
	 * @param data
	 *            parameters data.
	 * @param dataLength
	 *            length of QRCode.
	 * @param cellWidth
	 *            module size.
	 * @param ECC
	 *            error correct.
	 * @param mode
	 *            print alignment.
	 *
	 */
	public void printQRCode(String data, int dataLength, int cellWidth, int ECC,
			int mode) throws UnsupportedEncodingException {
		// ECC is added to 0x30, so ECC 0 to 3 becomes byte 0x30 to 0x33.
		byte CellWidthCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43,
				0x00 };
		byte ECCCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x00 };
		byte PrintCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };
		byte DataHeadCommand[] = { 0x1d, 0x28, 0x6b, 0x00, 0x00, 0x31, 0x50,
				0x30 };
		int slen;
		int nl, nh;

		CellWidthCommand[7] = (byte) cellWidth;
		ECCCommand[7] = (byte) (ECC + 0x30);

		if (dataLength == 0) {
			slen = data.length();
		} else {
			slen = dataLength;
		}

		// Whenever the encoded byte count differs from slen, the byte count replaces it. "héllo"
		// in UTF-8 is 6 bytes, so the header holds 6 + 3 = 9: nl = 9, nh = 0.
		if (data.getBytes(charSet).length != slen)
			slen = data.getBytes(charSet).length;

		nl = (slen + 3) % 256;
		nh = (slen + 3) / 256;

		DataHeadCommand[3] = (byte) nl;
		DataHeadCommand[4] = (byte) nh;

		requestQueue.addRequest(escpos.ESC_a(mode));
		requestQueue.addRequest(CellWidthCommand);
		requestQueue.addRequest(ECCCommand);
		requestQueue.addRequest(DataHeadCommand);
		requestQueue.addRequest(data.getBytes(charSet));
		requestQueue.addRequest(PrintCommand);

		requestQueue.addRequest(escpos.ESC_a(0));
	}

	/**
	 * Prints a QR barcode.
	 *
	 * @param data
	 *            parameters data.
	 * @param dataLength
	 *            length of QRCode.
	 * @param version
	 *            defines the symbol size.
	 * @param cellWidth
	 *            set the size of a single dot. Unit:point.
	 * @param ECC
	 *            error correct.
	 * @param mode
	 *            print alignment.
	 */

	public void printQRCode(String data, int dataLength, int version,
			int cellWidth, int ECC, int mode)
			throws UnsupportedEncodingException {
		byte VersionCommand[] = { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41,
				0x00, 0x00 };
		byte CellWidthCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43,
				0x00 };
		byte ECCCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x00 };
		byte PrintCommand[] = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };
		byte DataHeadCommand[] = { 0x1d, 0x28, 0x6b, 0x00, 0x00, 0x31, 0x50,
				0x30 };
		int slen;
		int nl, nh;

		// The version is split into its last decimal digit and the rest: version 12 gives bytes 2
		// and 1.
		VersionCommand[7] = (byte) (version % 10);
		VersionCommand[8] = (byte) (version / 10);
		CellWidthCommand[7] = (byte) cellWidth;
		ECCCommand[7] = (byte) (ECC + 0x30);

		if (dataLength == 0) {
			slen = data.length();
		} else {
			slen = dataLength;
		}

		if (data.getBytes(charSet).length != slen)
			slen = data.getBytes(charSet).length;

		nl = (slen + 3) % 256;
		nh = (slen + 3) / 256;

		DataHeadCommand[3] = (byte) nl;
		DataHeadCommand[4] = (byte) nh;

		requestQueue.addRequest(escpos.ESC_a(mode));
		requestQueue.addRequest(VersionCommand);
		requestQueue.addRequest(CellWidthCommand);
		requestQueue.addRequest(ECCCommand);
		requestQueue.addRequest(DataHeadCommand);
		requestQueue.addRequest(data.getBytes(charSet));
		requestQueue.addRequest(PrintCommand);

		requestQueue.addRequest(escpos.ESC_a(0));
	}

	/**
	 * Check if asb mode is on or not.
	 *
	 * @return true: asb mode is on.
	 */
	public boolean isASBMode() {
		return asbMode;
	}

	/**
	 * Turns on ASB mode then printer will auto response its status.
	 *
	 * @return 0 for success, -1 for failure(already on asb mode).
	 */
	public int asbOn() {
		// The flag is set as soon as GS_a(15) is queued, not when the printer answers. Calling
		// again while on returns -1 and queues nothing.
		int rv = 0;
		if (!asbMode) {
			requestQueue.addRequest(escpos.GS_a(15), false);
			asbMode = true;
		} else {
			rv = -1;
		}
		return rv;
	}

	/**
	 * Turns off ASB mode.
	 *
	 * @return 0 for success, -1 for failure(already off asb mode).
	 */
	public int asbOff() {
		int rv = 0;
		if (asbMode) {
			// GS_a(0) is queued and the flag cleared; calling again while off returns -1.
			requestQueue.addRequest(escpos.GS_a(0), false);
			asbMode = false;
		} else {
			rv = -1;
		}
		return rv;
	}

	/**
	 * Realtime query printer status.
	 *
	 * @return status flags (0 if none is set), -1 for failure.
	 */
	public int printerSts() throws IOException, InterruptedException {
		// Sends DLE_EOT(2) and DLE_EOT(4), reading one byte after each, with no delay or timeout
		// thread. Only one flag is reported, checked in this order: cover open, paper empty, paper
		// near empty. A second reply of 0x0C fails the 96 test, passes the 12 test and gives
		// STS_PAPERNEAREMPTY. Returns 0 when no bit matches, and -1 in ASB mode or if either read
		// fails. Read exceptions are passed to the caller.
		int rv = -1;
		int status = 0;
		byte readBuf1[] = new byte[1];
		byte readBuf2[] = new byte[1];

		if (!asbMode) {
			requestQueue.addRequest(escpos.DLE_EOT(2), false);

			if (readByteData(readBuf1) >= 0) {
				requestQueue.addRequest(escpos.DLE_EOT(4), false);
				if (readByteData(readBuf2) >= 0) {
					if ((readBuf1[0] & sts_cover_open) > 0) {
						status |= ESCPOSConst.STS_COVEROPEN;
						rv = status;
					} else if ((readBuf2[0] & sts_paper_end) > 0) {
						status |= ESCPOSConst.STS_PAPEREMPTY;
						rv = status;
					} else if ((readBuf2[0] & sts_paper_near) > 0) {
						status |= ESCPOSConst.STS_PAPERNEAREMPTY;
						rv = status;
					} else {
						rv = status;
					}
				}
			}
		}
		return rv;
	}

	/**
	 * Realtime query status of the drawer.
	 *
	 * @return 1 or 0 from the drawer status bit, -1 for failure.
	 */
	public int drawerSts() throws IOException, InterruptedException {
		// Sends DLE_EOT(1), waits 100 ms and reads one byte. Returns 1 if bit value 4 is set, 0 if
		// it is clear, and -1 in ASB mode or on a failed read.
		int rv = -1;
		byte readBuf[] = new byte[1];

		if (!asbMode) {
			requestQueue.addRequest(escpos.DLE_EOT(1), false);
			Thread.sleep(100);

			if (readByteData(readBuf) >= 0) {
				rv = ((readBuf[0] & sts_drawer_close) > 0) ? 1 : 0;
			}
		}
		return rv;
	}

	/**
	 * Opens the drawer.
	 *
	 * @param pin
	 *            sets console pin.
	 * @param onTime
	 *            how long to turn on the signal.
	 * @param offTime
	 *            how long to turn off the signal.
	 */
	public void openDrawer(int pin, int onTime, int offTime) {
		// pin, onTime and offTime are passed unchanged to ESC_p.
		requestQueue.addRequest(escpos.ESC_p(pin, onTime, offTime));
	}

	/**
	 * Cut to paper if there has cutter.
	 */
	public void cutPaper() {
		// A fixed two-byte command, queued like print data.
		byte cutCmd[] = { 0x1b, 0x6d };
		requestQueue.addRequest(cutCmd);
	}

	/**
	 * Enable or disable ICR.
	 *
	 * @param on
	 *            true to enable, false to disable.
	 * @return 0 = success, -1 = failed
	 */
	@Deprecated
	public int enabledICR(boolean on) {
		// When on, queues the enable and firmware commands, waits 2 s, then reads up to 64 bytes,
		// with a 3000 ms checker thread if no connection is set. Only a failed read is checked,
		// and it queues the disable command and returns -1; the reply content is not checked. When
		// off, queues disable, waits 500 ms and returns 0. An exception returns -1 without
		// queueing disable.
		int rv = -1;
		Thread tThread = null;

		byte[] status = new byte[64];
		byte enableCMD[] = { 0x1b, '[', 'I', 1 };
		byte disableCMD[] = { 0x1b, '[', 'I', 0 };
		byte firmwareCMD[] = { 0x1b, '[', 'B', 9, 'B', 0, 0x05, 0x22, 0x05,
				0x3f, (byte) 0xe0, 0x10, (byte) 0xaf };

		try {
			if (on) {
				requestQueue.addRequest(enableCMD);
				requestQueue.addRequest(firmwareCMD);
				Thread.sleep(2000);

				if (connection == null) {
					tThread = new Thread(new TimeOutChecker(firmwareCMD, 3000L));

					tThread.start();
				}
				rv = readByteData(status);

				if (tThread != null && tThread.isAlive())
					tThread.interrupt();

				if (rv < 0) // no response: turn ICR mode off again
				{
					requestQueue.addRequest(disableCMD);
					return -1;
				}

			} else {
				requestQueue.addRequest(disableCMD);

				Thread.sleep(500);
			}
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}

	@Deprecated
	public int enabledPower() {
		// Queues the power command, waits 1 s and reads up to 64 bytes, with a 2000 ms checker
		// thread if no connection is set. The card flags used by cardInserted are not changed
		// here.
		int rv = -1;
		Thread tThread = null;

		byte[] status = new byte[64];
		byte enablePowerCMD[] = { 0x1b, '[', 'B', 0x05, 'B', 0x40, 0x01,
				0x12, 0x11 };
		byte disablePowerCMD[] = { 0x1b, '[', 'B', 0x05, 'B', 0x00, 0x01, 0x11,
				0x52 };

		try {
			requestQueue.addRequest(enablePowerCMD);
			Thread.sleep(1000);

			if (connection == null) {
				tThread = new Thread(new TimeOutChecker(enablePowerCMD, 2000L));

				tThread.start();
			}

			rv = readByteData(status);

			if (tThread != null && tThread.isAlive())
				tThread.interrupt();
			if (rv >= 0) {
				// A reply containing 0x3B followed by 0x60 to 0x6F returns 0. Any other reply queues
				// the power-off command and returns 1. No reply or an exception returns -1.
				boolean CardInstalled = false;
				// The scan stops one byte short because it reads status[i + 1]. A reply {0x3B,
				// 0x65} with rv = 2 matches at i = 0, while a lone 0x3B at the end never matches.
				for (int i = 0; i < rv - 1; i++) {
					if ((status[i] == 0x3b)
							&& ((status[i + 1] >= 0x60) && (status[i + 1] <= 0x6f))) {
						CardInstalled = true;
						break;
					}
				}

				if (CardInstalled)
					return 0;
				else {
					requestQueue.addRequest(disablePowerCMD);
					return 1;
				}
			}

		} catch (Exception e) {
		}

		return -1;
	}

	@Deprecated
	public int disabledPower() {
		// The command is queued before the 500 ms wait, so an interrupt returns -1 even though the
		// command was already queued.
		byte disablePowerCMD[] = { 0x1b, '[', 'B', 0x05, 'B', 0x00, 0x01, 0x11,
				0x52 };

		int rv = -1;
		try {
			requestQueue.addRequest(disablePowerCMD);
			Thread.sleep(500);
			rv = 0;
		} catch (Exception e) {
			return rv;
		}
		return rv;
	}

	/**
	 * XOR of the first usiLenMessage bytes, and 0 when the length is zero or less. {0x00, 0x40,
	 * 0x01, 0x12}: 0x40 ^ 0x01 = 0x41, then ^ 0x12 = 0x53.
	 */
	private byte VTB_ComputeLRC(byte[] prgucMessage, int usiLenMessage) {
		byte ucLRC = 0;
		int usiLoop;

		for (usiLoop = 0; usiLoop < usiLenMessage; usiLoop++)
			ucLRC ^= prgucMessage[usiLoop];

		return (ucLRC);
	}

	/**
	 * Returns 0 on a match and ERR_LRC otherwise.
	 */
	private int VTB_TestLRCs(byte ucLRC_1, byte ucLRC_2) {
		if (ucLRC_1 == ucLRC_2) {
			return 0;
		} else {
			return ESCPOSConst.ERR_LRC;
		}
	}

	/**
	 * Callers pass the last index of the block, where the check byte is stored.
	 */
	private byte VTB_GetLRC(byte[] prgucBuffer, int usiOffset) {
		return (prgucBuffer[usiOffset]);
	}

	/**
	 * First resets the stored ucPCB. A NAK form with a nonzero low nibble goes back to 0 (from
	 * 0x81) or 0x40 (from others). A RESYNCH value paired with any reply but 0xE0 returns early.
	 * Then the reply PCB is checked, read unsigned through & 0xff. At 0x80 or above: low nibble 1
	 * returns ERR_LRC, else ERR_SEQUENCE_NUMBER. Below 0x80: a match toggles bit 0x40, and a
	 * mismatch runs TL_Reset. A reply of 0xE0 skips both checks. ucNewPCB is written only on the
	 * final path.
	 */
	private int TL_GBP_TestPCB(byte ucPCB_RBlock, byte pucPCB_SBlock) {
		int siErr;

		siErr = 0;

		/* Analyze the PCB of the last valid response */
		if ((ucPCB & 0x0f) != 0) {
			if (ucPCB == (byte) 0x81) {
				ucPCB = 0;
			} else {
				ucPCB = 0x40;
			}
		} else {
			// Returns the second argument as the error code and leaves ucNewPCB unchanged.
			if (ucPCB == (byte) ESCPOSConst.RESYNCH && ucPCB_RBlock != (byte) 0xe0) {
				ucPCB = 0;
				siErr = pucPCB_SBlock;
				return siErr;
			}
		}

		// S-block or NAK received
		if (((ucPCB_RBlock & 0xff) >= 0x80) && (ucPCB_RBlock != (byte) 0xe0)) {
			if ((ucPCB_RBlock & 0x0f) == 1) {
				return ESCPOSConst.ERR_LRC;
			} else {
				siErr = ESCPOSConst.ERR_SEQUENCE_NUMBER;
				if (ucPCB_RBlock == (byte) 0x82)
					ucPCB = 0;
				else
					ucPCB = 0x40;
			}
		} else if (ucPCB_RBlock != (byte) 0xe0) {
			// So reported and received PCB's match?
			if (ucPCB != ucPCB_RBlock) {
				// A successful reset still returns ERR_RESYNCH, so the caller sees the exchange
				// fail and can start again from PCB 0.
				siErr = TL_Reset();
				if (siErr == 0) {
					siErr = ESCPOSConst.ERR_RESYNCH;
				}
				return siErr;
			} else {
				// toggle PCB number
				ucPCB ^= 0x40;
			}
		}

		ucNewPCB = ucPCB;
		return siErr;
	}

	/**
	 * Block layout is NAD, PCB, length, payload, then the XOR of everything before it. If ucPCB is
	 * not 0 or 0x40, the payload is dropped and the length is 0. prgucGBP must hold pusiLen + 4
	 * bytes; the 259-byte buffers fit payloads up to 255. Payload {0x12} with PCB 0 gives 5 bytes
	 * ending in NAD ^ 0x01 ^ 0x12.
	 */
	private void TL_GBP_Make(byte[] prgucHex, byte[] prgucGBP,
			int pusiLen) {
		int usiDummy;

		if (ucPCB != 0 && ucPCB != 0x40) {
			pusiLen = 0;
		}

		prgucGBP[0] = ucNAD;
		prgucGBP[1] = ucPCB;
		prgucGBP[2] = (byte) pusiLen;

		for (usiDummy = 0; usiDummy < pusiLen; usiDummy++) {
			prgucGBP[3 + usiDummy] = prgucHex[usiDummy];
		}

		byte ucLRC = VTB_ComputeLRC(prgucGBP, 3 + pusiLen);
		prgucGBP[3 + pusiLen] = ucLRC;

	}

	/**
	 * Adds a four-byte prefix whose last byte is writesize, copies writesize bytes after it and
	 * queues the result in the one-argument form. It returns 1 on every path, so VP_Send reports
	 * 0. writesize must not exceed icrsendCmd.length or arraycopy throws.
	 */
	private int PP_Send(int writesize, byte[] icrsendCmd) {
		int rv = 1;

		// length of buffer
		int usiLenSize = writesize + 4;

		// allocate the command
		byte sendCmd[] = new byte[usiLenSize];
		sendCmd[0] = 0x1b;
		sendCmd[1] = '[';
		sendCmd[2] = 'B';
		sendCmd[3] = (byte) writesize;

		System.arraycopy(icrsendCmd, 0, sendCmd, 4, writesize);

		requestQueue.addRequest(sendCmd);

		return rv;

	}

	/**
	 * Makes up to 5 reads, each after a 500 ms wait, adding each chunk to response at the running
	 * total. It stops early once response starts with 0x24 and the total equals the third byte,
	 * read unsigned, plus 4: a third byte of 0x05 stops at 9 bytes. Returns 0 after five reads
	 * even if no full block came, with readsize holding what arrived. A negative read, or any
	 * exception such as response overflowing, returns -1.
	 */
	int PP_Receive(int readint, byte[] response) {
		int rv = -1;
		Thread tThread = null;
		int totalsize = 0;
		int retry = 0;

		byte[] szResponse = new byte[280];

		try {
			readsize = 0;
			for (; retry < 5; retry++) {
				Thread.sleep(500);

				if (connection == null) {
					// A checker with no command is started per read when no connection is set and
					// stopped once that read returns.
					tThread = new Thread(new TimeOutChecker(null));
					tThread.start();
				}

				rv = readByteData(szResponse);

				if (tThread != null && tThread.isAlive())
					tThread.interrupt();

				if (rv < 0) {
					return -1;
				}

				System.arraycopy(szResponse, 0, response, totalsize, rv);
				totalsize += rv;

				readsize = totalsize;

				// stop once a complete frame has been received
				if (totalsize > 3 && (response[0] == 0x24)
						&& (((response[2] & 0xff) + 4) == totalsize))
					break;
			}

			return 0;
		} catch (Exception e) {
		}

		return -1;

	}

	/**
	 * Maps PP_Send's 1 to 0, and any other value to ERR_WRITEPORT.
	 */
	private int VP_Send(int usiLen, byte[] prgucByte) {
		int iTest;
		int usiErr;

		iTest = PP_Send(usiLen, prgucByte);

		if (iTest != 1) {
			usiErr = ESCPOSConst.ERR_WRITEPORT;
		} else {
			usiErr = 0;
		}

		return (usiErr);
	}

	/**
	 * Reads into a 259-byte buffer, maps result codes 1, 2 and 3 to ERR_READPORT, ERR_READER_MUTE
	 * and ERR_PARITY, and copies the first usiLenResponse bytes to the caller.
	 */
	private int VP_Receive(int usiLenResponse, byte[] prgucResponse) {
		int usiErr;
		int usiLen;
		byte[] rgucRes = new byte[259];

		usiLen = 0;
		usiErr = PP_Receive(usiLen, rgucRes);

		if (usiErr != 0) {
			switch (usiErr) {
			case 1:
				return ESCPOSConst.ERR_READPORT;
			case 2:
				return ESCPOSConst.ERR_READER_MUTE;
			case 3:
				return ESCPOSConst.ERR_PARITY;
			default:
				break;
			}
		}

		for (usiLen = 0; usiLen < usiLenResponse; usiLen++)
			prgucResponse[usiLen] = rgucRes[usiLen];

		usiErr = 0;
		return (usiErr);
	}

	/* TL LAYER */
	private int TL_Send(int usiLen, byte[] prgucGBPByte) {
		// Sends usiLen bytes of the block through VP_Send and PP_Send.
		return VP_Send(usiLen, prgucGBPByte);
	}

	@Deprecated
	private int TL_Receive(byte[] prgucGBPResponse, int usiLenReceived) {
		int usiLoop;
		int usiErr;
		int usiLenResponse;
		byte[] rgucResponse = new byte[259];

		usiLenResponse = 259;
		for (usiLoop = 0; usiLoop < usiLenResponse; usiLoop++)
			rgucResponse[usiLoop] = 0;

		usiErr = VP_Receive(usiLenResponse, rgucResponse);

		if (usiErr == 0) {
			for (usiLoop = 0; usiLoop < usiLenResponse; usiLoop++)
				prgucGBPResponse[usiLoop] = rgucResponse[usiLoop];
		}
		return (usiErr);
	}

	private long PP_SetTimeOut(long wTimeout) {
		return 2000;
	}

	/**
	 * Saved in the static field so TL_GetTimeOut can give it back.
	 */
	private void VP_SetTimeOut(long uliTime) {

		uliTimeOut = uliTime;
		PP_SetTimeOut(uliTime);
	}

	private long VP_GetTimeOut() {
		return uliTimeOut;
	}

	private void TL_GBP_SetSeqNumber(byte ucValeurPCB) {
		// Writes the static ucPCB, so the next block from any instance uses this value.
		ucPCB = ucValeurPCB;
	}

	/**
	 * The check byte is the last byte of the block and must equal the XOR of all bytes before it.
	 * In a 5-byte block, bytes 0 to 3 are XORed and compared with byte 4. usiLenReceived must be
	 * at least 1. If it matches, the PCB at index 1 is checked, and ucPCB is then set to ucNewPCB,
	 * the value TL_GBP_TestPCB last stored.
	 */
	private int TL_GBP_CheckResponse(byte pucRetry,
			byte[] prgucResponse, int usiLenReceived)
	{
		byte ComLRC = 0;
		byte getLRC = 0;
		int iErr;

		ComLRC = VTB_ComputeLRC(prgucResponse, (usiLenReceived - 1));
		getLRC = VTB_GetLRC(prgucResponse, (usiLenReceived - 1));
		iErr = VTB_TestLRCs(getLRC, ComLRC);
		if (iErr == 0) // LRC is valid
		{
			byte	testPCB = prgucResponse[1];
			iErr = TL_GBP_TestPCB(testPCB, ucNewPCB);
			TL_GBP_SetSeqNumber(ucNewPCB); // restore expected
										// PCB
			if (iErr == ESCPOSConst.ERR_LRC || iErr == ESCPOSConst.ERR_SEQUENCE_NUMBER) {
				ucRetry++;
			} else {
				ucRetry = ESCPOSConst.MAXTRY;
			}
		} else // bad LRC, set NAK mode for next time
		{
			// On a bad check byte, the next block carries a NAK form: 0x81 if ucPCB is 0 or
			// already 0x81, and 0x91 otherwise. TL_GBP_Make then sends it with no payload.
			ucRetry++;
			if (ucPCB != 0 && ucPCB != (byte) 0x81) {
				ucPCB = (byte) 0x91;
			} else {
				ucPCB = (byte) 0x81;
			}
			iErr = ESCPOSConst.ERR_LRC;
		}

		return iErr;

	}

	/**
	 * Sends a 4-byte block of NAD, RESYNCH, zero length and check byte directly, not through
	 * TL_GBP_Make, and waits for a reply through PP_Receive without checking its content. ucPCB
	 * holds RESYNCH only during the exchange and is set back to 0 afterwards. Returns 0 or -1 from
	 * PP_Receive.
	 */
	private int TL_Reset() {
		int Err = 0;
		byte[] rgucResynch = new byte[4];
		byte[] rgucResynchResp = new byte[259];
		int readsize = 0;

		int usiLenReceived = 0;

		rgucResynch[0] = ucNAD;
		ucPCB = (byte) ESCPOSConst.RESYNCH;
		rgucResynch[1] = ucPCB;
		rgucResynch[2] = 0;

		rgucResynch[3] = VTB_ComputeLRC(rgucResynch, 3);

		TL_Send(4, rgucResynch);

		Err = PP_Receive(usiLenReceived, rgucResynchResp);

		if (Err == 0) {
			readsize = this.readsize;
		}

		TL_GBP_SetSeqNumber((byte) 0); // restore sequence number bit

		return Err;
	}

	private void TL_SetTimeOut(long uliTime) {
		VP_SetTimeOut(uliTime);
	}

	private long TL_GetTimeOut() {
		return VP_GetTimeOut();
	}

	/**
	 * Returns the hex digit of the high or low nibble, reading the byte as unsigned. (byte) 0xA7
	 * is -89, becomes 167, and gives 'A' for the upper nibble (167 / 16 = 10) and '7' for the
	 * lower (167 % 16 = 7).
	 */
	private char uplow(byte c, boolean upper) {
		int d = c;
		char rval = 0;
		if (c < 0)
			d += 256;
		if (upper)
			d = d / 16;
		else
			d = d % 16;
		switch (d) {
		case 10:
			rval = 'A';
			break;
		case 11:
			rval = 'B';
			break;
		case 12:
			rval = 'C';
			break;
		case 13:
			rval = 'D';
			break;
		case 14:
			rval = 'E';
			break;
		case 15:
			rval = 'F';
			break;
		default:
			if (d > 9) {
				break;
			} else {
				rval = (char) (d + 48);
			}
		}

		return rval;
	}

	@Deprecated
	private String getHexString(byte buffer[], int len) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i++)
		{
			if ((i % 8) == 0) {
				sb.append("\r\n");
			}
			if ((i % 16) == 0) {
				sb.append("\r\n");
			}
			sb.append(uplow(buffer[i], true));
			sb.append(uplow(buffer[i], false));
			sb.append(" ");

		}

		return sb.toString();

	}

	public int getResponseSize() {
		return Appreadsize;
	}

	/**
	 * Sends one command as a block and returns the payload of the reply. Buffers start filled with
	 * 0xFF. ucCommandLen is a signed byte, so lengths 0 to 127 are copied and a value such as
	 * (byte) 200 (-56) copies nothing. Each pass builds a block, sends usiLen + 4 bytes and
	 * gathers the reply. Any error from checking the reply returns at once, and success leaves the
	 * loop. prgucReaderResponse must hold usiLenReceived - 4 bytes.
	 */
	public int ICR_SendReceive(byte ucCommandLen, // Length of command
			byte[] prgucCommand,
			byte pucReaderResponseLen,
			byte[] prgucReaderResponse) // Command result
	{
		int iErr;
		int usiLoop;
		int usiLen;
		int usiLenReceived;

		usiLenReceived = 0;
		iErr = 0;
		ucRetry = 0;
		ucNewPCB = 0;
		Appreadsize = 0;

		byte[] rgucParam = new byte[259];
		byte rgucProtocolBuffer[] = new byte[259];
		byte[] rgucResponse = new byte[259];

		// Clean the contents of flags and length and return buffer
		for (usiLen = 0; usiLen < 259; usiLen++) {
			rgucParam[usiLen] = (byte) 0xFF;
			rgucResponse[usiLen] = (byte) 0xFF;
		}

		// Command 0x12 marks this exchange as a card check. On success bPowerUP is set and the
		// reply is scanned for the byte 0x3B followed by 0x60 to 0x6F to set bCardInserted.
		// Command 0x11 clears both flags first.
		if (prgucCommand.length == 1 && prgucCommand[0] == 0x12)
			bCheckCard = true;

		if (prgucCommand.length == 1 && prgucCommand[0] == 0x11) {
			bPowerUP = false;
			bCardInserted = false;
		}

		usiLen = 0;
		for (usiLoop = 0; usiLoop < ucCommandLen; usiLoop++) {
			rgucParam[usiLen] = prgucCommand[usiLoop];
			usiLen++;
		}
		while (ucRetry < ESCPOSConst.MAXTRY) {
			TL_GBP_Make(rgucParam, rgucProtocolBuffer, usiLen);
			TL_Send(usiLen + 4, rgucProtocolBuffer);

			iErr = PP_Receive(usiLenReceived, rgucProtocolBuffer);
			if (iErr != 0) {
				// If nothing at all was read, the error is returned right away, with no resync or
				// retry.
				if (readsize == 0) {
					Log.e(TAG, "readsize=" + readsize);
					return iErr;
				}
				// Reader mute: the timeout is saved, set to 500 ms for a resync and restored, and
				// ERR_RESYNCH is returned if the reset worked.
				if (iErr == ESCPOSConst.ERR_READER_MUTE) {
					long ulTimeOut;
					ulTimeOut = TL_GetTimeOut();
					TL_SetTimeOut(500);
					iErr = TL_Reset();
					ucRetry++;
					TL_SetTimeOut(ulTimeOut);

					if (iErr == 0) {
						iErr = ESCPOSConst.ERR_RESYNCH;
					}

					return iErr;
				}
				// Only a parity error leads to another pass; it resends with ucPCB in its NAK
				// form.
				if (iErr != ESCPOSConst.ERR_PARITY) {
					return iErr;
				}
				ucRetry++;
				if (ucPCB != 0 && ucPCB != (byte) 0x81) {
					ucPCB = (byte) 0x91;
				} else {
					ucPCB = (byte) 0x81;
				}
				continue;
			}

			usiLenReceived = readsize;

			iErr = TL_GBP_CheckResponse(ucRetry,
					rgucProtocolBuffer, usiLenReceived);
			if (iErr != 0) {
				return iErr;
			}
			// The retry count is cleared so the next exchange starts fresh.
			ucRetry = 0;
			break;
		}

		if (iErr == 0) {
			if (bCheckCard) {
				bPowerUP = true;// Power on and check card inserted.
				// The scan for card bytes runs over the whole block, prologue included, and stops
				// one byte before the end.
				for (usiLoop = 0; usiLoop < usiLenReceived - 1; usiLoop++) {
					if ((rgucProtocolBuffer[usiLoop] == 0x3b)
							&& ((rgucProtocolBuffer[usiLoop + 1] >= 0x60) && (rgucProtocolBuffer[usiLoop + 1] <= 0x6f))) {
						bCardInserted = true;
						break;
					}
				}
				bCheckCard = false;
			}

			usiLen = 3;// skip the prologue

			// Copies bytes 3 through usiLenReceived - 2: a 9-byte block gives 5 payload bytes at
			// indexes 0 to 4, and Appreadsize 5.
			for (usiLoop = usiLen; usiLoop < usiLenReceived - 1; usiLoop++) {
				prgucReaderResponse[usiLoop - usiLen] = rgucProtocolBuffer[usiLoop];
			}
			// prologue (3) and LRC (1) are not part of the response
			Appreadsize = usiLenReceived - 3 - 1;
			iErr = 0;
		}

		return iErr;
	}

	/**
	 * Enabling only queues the command. Disabling also waits 500 ms, and an interrupt there is
	 * printed, not raised. Returns 0 in every case.
	 */
	public int ICRMode(boolean bICR) {
		if (bICR) {
			requestQueue.addRequest(enableICRCmd);
		} else {
			requestQueue.addRequest(disableICRCmd);

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Set only by a successful card check in ICR_SendReceive, and cleared by a one-byte 0x11
	 * command.
	 */
	public boolean cardInserted() {
		return bCardInserted;
	}

	public void printPageModeData() {
		// A single-byte command, queued like print data.
		byte b[] = new byte[1];

		b[0] = 0x0c;

		requestQueue.addRequest(b);
	}

	public void clearPageModeData() {
		byte b[] = new byte[1];

		b[0] = 0x18;

		requestQueue.addRequest(b);
	}

	/**
	 * true queues ESC_L and false queues ESC_S.
	 */
	public void setPageMode(boolean bPageMode) {
		if (bPageMode)
			requestQueue.addRequest(escpos.ESC_L());
		else
			requestQueue.addRequest(escpos.ESC_S());
	}

	public void setPrintDirection(int n) {
		requestQueue.addRequest(escpos.ESC_T(n));
	}

	private void setDPI(int horizontal, int vertical) {
		requestQueue.addRequest(escpos.GS_P(horizontal, vertical));
	}

	/**
	 * Uses the same value for both axes.
	 */
	public void setDPI(int dpi) {
		setDPI(dpi, dpi);
	}

	/**
	 * Each value is split into a low byte (n % 256) and a high byte (n / 256), and the high byte
	 * is capped at 0xff. dx = 512 gives 0 and 2, while 70000 gives 112 and 255, because only the
	 * high byte is capped.
	 */
	private void setPrintingArea(int x, int y, int dx, int dy) {
		int xL, xH, yL, yH, dxL, dxH, dyL, dyH;

		xL = x % 256;
		xH = x / 256;
		if (xH > 0xff)
			xH = 0xff;

		yL = y % 256;
		yH = y / 256;
		if (yH > 0xff)
			yH = 0xff;

		dxL = dx % 256;
		dxH = dx / 256;
		if (dxH > 0xff)
			dxH = 0xff;

		dyL = dy % 256;
		dyH = dy / 256;
		if (dyH > 0xff)
			dyH = 0xff;

		requestQueue.addRequest(escpos.ESC_W(xL, xH, yL, yH, dxL, dxH, dyL, dyH));
	}

	public void setPrintingArea(int width, int height) {
		// The area starts at the origin 0, 0.
		setPrintingArea(0, 0, width, height);
	}

	public void setPrintingArea(int height) {
		// The width is fixed at 512, with the origin at 0, 0.
		setPrintingArea(0, 0, 512, height);
	}

	public void setAbsoluteHorizontal(int n) {
		// Splits like setPrintingArea: 300 gives nL = 44 and nH = 1, and the high byte is capped
		// at 0xff.
		int nL = n % 256;
		int nH = n / 256;
		if (nH > 0xff)
			nH = 0xff;

		requestQueue.addRequest(escpos.ESC_DOLLAR(nL, nH));
	}

	public void setRelativeHorizontal(int n) {
		int nL = n % 256;
		int nH = n / 256;
		if (nH > 0xff)
			nH = 0xff;

		requestQueue.addRequest(escpos.ESC_BACKSLASH(nL, nH));
	}

	public void setAbsoluteVertical(int n) {
		int nL = n % 256;
		int nH = n / 256;
		if (nH > 0xff)
			nH = 0xff;

		requestQueue.addRequest(escpos.GS_DOLLAR(nL, nH));
	}

	public void setRelativeVertical(int n) {
		int nL = n % 256;
		int nH = n / 256;
		if (nH > 0xff)
			nH = 0xff;

		requestQueue.addRequest(escpos.GS_BACKSLASH(nL, nH));
	}

	/**
	 * EAN8 and JAN8 both map to 68, and EAN13 and JAN13 both map to 67. Unknown values give 0.
	 * printBarCode depends on 73 to pick the Code128 path.
	 */
	protected int getBarCodeSymbol(int symbology) {
		int retVal = 0;
		switch (symbology) {
		case ESCPOSConst.BCS_UPCA:
			retVal = 65;
			break;
		case ESCPOSConst.BCS_UPCE:
			retVal = 66;
			break;
		case ESCPOSConst.BCS_EAN8:
			retVal = 68;
			break;
		case ESCPOSConst.BCS_EAN13:
			retVal = 67;
			break;
		case ESCPOSConst.BCS_JAN8:
			retVal = 68;
			break;
		case ESCPOSConst.BCS_JAN13:
			retVal = 67;
			break;
		case ESCPOSConst.BCS_ITF:
			retVal = 70;
			break;
		case ESCPOSConst.BCS_Codabar:
			retVal = 71;
			break;
		case ESCPOSConst.BCS_Code39:
			retVal = 69;
			break;
		case ESCPOSConst.BCS_Code93:
			retVal = 72;
			break;
		case ESCPOSConst.BCS_Code128:
			retVal = 73;
			break;
		default:
			break;
		}

		return retVal;
	}

	/**
	 * Input is "{C" followed by digits. Each pair of digits becomes one byte of value 0 to 99, and
	 * an odd last digit becomes a byte of its own. "{C123456" (length 8) gives 6 / 2 + 0 + 2 = 5
	 * bytes: prefix, 12, 34, 56. "{C12345" gives prefix, 12, 34, 5. A non-digit throws
	 * NumberFormatException.
	 */
	private byte[] convertCodeC(String numbers) {
		boolean endsByOne = false;
		int length = numbers.length();
		// the leading "{C" is replaced by a two byte prefix
		byte[] values = new byte[(length - 2) / 2 + (length - 2) % 2 + 2];
		if (length % 2 > 0) {// check whether the end is single
			endsByOne = true;
		}

		int dstLength = values.length;
		int index = 0;
		values[index++] = 0x7B;
		values[index++] = 0x43;
		for (int j = 2; index < dstLength; index++) {
			if (index == dstLength - 1 && endsByOne) {
				values[index] = Byte.parseByte(numbers.substring(j, j + 1));
			} else {
				values[index] = Byte.parseByte(numbers.substring(j, j + 2));
			}
			j += 2;
		}
		return values;
	}

	/**
	 * A "{C" token is packed as digits only when isCodeC is true. If another '{' follows at index
	 * 2 or later, only the part before it is packed and the rest is encoded as text. Other tokens
	 * are encoded unchanged. A token shorter than 2 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private byte[] InnerParsingToken(String token) throws UnsupportedEncodingException {
		byte[] bytes = null;
		if (token.substring(0, 2).equals("{C")) {
			int end = token.indexOf("{", 2);

			if (isCodeC) {
				if (end > 0) {
					byte[] codeCBytes = convertCodeC(token.substring(0, end));

					byte[] restBytes = token.substring(end).getBytes(charSet);
					bytes = new byte[codeCBytes.length + restBytes.length];
					System.arraycopy(codeCBytes, 0, bytes, 0, codeCBytes.length);
					System.arraycopy(restBytes, 0, bytes, codeCBytes.length, restBytes.length);

				} else {
					bytes = convertCodeC(token);
				}
			} else {
				bytes = token.getBytes(charSet);
			}

		} else {
			bytes = token.getBytes(charSet);
		}
		// A token ending with '{' makes the next "{C" token go out as plain text.
		isCodeC = token.charAt(token.length() - 1) == '{' ? false : true;
		return bytes;
	}

	/**
	 * Splits the data at each "{C" after the start of the current token; the search begins at
	 * srcBegin + 1 so a token's own "{C" is not found again. "{BAB{C1234" gives "{BAB", sent as
	 * text and not ending in '{', then "{C1234", packed as prefix, 12, 34, for 8 bytes in all.
	 * Input must be at least 2 characters long.
	 */
	private byte[] parseCode128(String numbers) throws UnsupportedEncodingException {
		isCodeC = true;
		int srcBegin = 0;
		int index = 0;
		String div = "{C";
		byte[] data = new byte[numbers.length()];
		int length = numbers.length();
		while (true) {
			int end = numbers.indexOf(div, srcBegin + 1);
			if (end < 0) {
				break;
			}
			if (end > 0) {
				String tempString = numbers.substring(srcBegin, end);
				byte[] temp = InnerParsingToken(tempString);
				System.arraycopy(temp, 0, data, index, temp.length);
				index += temp.length;
			}
			srcBegin = end;
		}
		String tempString = numbers.substring(srcBegin, length);
		byte[] temp = InnerParsingToken(tempString);
		System.arraycopy(temp, 0, data, index, temp.length);
		index += temp.length;
		// The output is copied into a new array so its length matches the bytes actually written.
		byte[] result = new byte[index];
		System.arraycopy(data, 0, result, 0, result.length);
		return result;
	}
}
