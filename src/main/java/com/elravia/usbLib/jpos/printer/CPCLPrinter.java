package com.elravia.usbLib.jpos.printer;

import android.graphics.Bitmap;

import com.elravia.usbLib.jpos.command.CPCL;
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

/**
 *  <b>CPCL printer base class</b>
 * <p>
 *  This class provides CPCL printer functions and basic USB/WiFi support.
 *  It uses following classes:
 *   - CPCL to create and send CPCL commands
 *   - RequestQueue to send messages synchronously and asynchronously to the
 *     associated connection (either USB or WiFi).
 *   - DeviceConnection to support basic communications with the typical 
 *     Android phones/tablets via USB or WiFi.
 *     
 */
public class CPCLPrinter extends CPCL {
	
/**
 * Comes from the RequestQueue singleton when no connection is given, otherwise from the
 * connection.
 */
private  RequestQueue requestQueue;	
private String charSet; 
private static final String defaultCharset = "ISO-8859-1";
private DeviceConnection connection;
private int statusVal;

public CPCLPrinter() {
	this(defaultCharset);
}

/**
 * Constructor.
 *
 * @param charset   Character set used for the output
 */
public CPCLPrinter(String charset) {
	this.charSet = charset;
	requestQueue = RequestQueue.getInstance();
}

/**
 * Constructor.
 *
 * @param connection   USB or WiFi connection
 */
public CPCLPrinter(DeviceConnection connection) {
	this(defaultCharset, connection);
}

/**
 * Constructor.
 *
 * @param charset   Character set used for the output
 * @param connection   USB or WiFi connection
 */
public CPCLPrinter(String charset, DeviceConnection connection) {
	this.charSet = charset;
	// A null connection fails here, since getQueue is called on it.
	this.requestQueue = connection.getQueue();
	this.connection = connection;
}

/**
 * Reads status data returned by the printer.
 *
 * @param	data  buffer for the status data
 * @return  number of bytes read, or -1 for an unsupported connection
 * @throws IOException
 * @throws InterruptedException
 * */
private int readByteData(byte[] data ) throws IOException, InterruptedException
{
    // Stays -1 when the connection is neither WiFi nor USB.
    int byteInBuffer = -1;
    
    // Without a connection, status is read through a blocking read instead of a port.
    if(connection == null ) {
        BlockingReadStatus readStatus = new BlockingReadStatus();
        byteInBuffer = readStatus.readData(data);
    } 
    else if (connection instanceof WiFiPortConnection)
    {
        byteInBuffer = connection.readData(data);
    }
    else if (connection instanceof USBPortConnection)
    {
        byteInBuffer = connection.readData(data);
    }

    return byteInBuffer;
}

/**
 * Does nothing. To send data, use DeviceConnection (via USB or WiFi)
 * to interact with the connected printers.
 * 
 * @deprecated Use DeviceConnection instead
 * 
 * @see 	DeviceConnection
 */
@Deprecated
public void sendPrinter() {
}

/**
 * Sends data directly to the printer.
 * 
 * @param		data  byte array to print
 */
public void write(byte[] data) {
	requestQueue.addRequest(data, true);
}

/**
 * Sends scripted data to the printer.
 * 
 * @throws 	UnsupportedEncodingException For unsupported string encoding
 */
@Override
public void printForm () throws UnsupportedEncodingException {
	// The parent finishes the script in the buffer before it is encoded and queued.
	super.printForm();
	requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
	// Cleared after queuing so the next form does not resend this one.
	clearBuffer();
}

/**
 * Determines printer status (online and offline). Waits maximum 5 seconds on timeout.
 * 
 * @return					0 for success, -1 for failure
 */
public int printerCheck() {
	return printerCheck(5000);
}

/**
 * Determines printer status (online and offline). 
 * 
 * @param timeout			Timeout value
 * @return					0 for success, -1 for failure
 */
public int printerCheck(int timeout)
{
	int rv = 0;
	Thread tThread = null;
	byte status[] = new byte[8];
	// ESC 'f' status request, sent before reading the reply.
	byte check_buff[] = {27 , 'f'};
	boolean retry = false;
	requestQueue.addRequest(check_buff);
	
	try {
		// Gives the printer time to answer before the read starts.
		Thread.sleep(100);
		
   	 	if( connection == null ) {
			// The timeout thread is started only on the blocking-read path.
			tThread = new Thread(new TimeOutChecker(check_buff, timeout));
   	 		
   	 		tThread.start();
		}
		
		   	 	
		rv = readByteData(status);

		// Stopped once the read returns so it does not act on a finished request.
		if(tThread != null ) {
			if(tThread.isAlive())
				tThread.interrupt();
		}
		
		// Keeps only the low nibble of the last byte received, e.g. 0x35 becomes 0x5.
		if(rv > 0) {
			statusVal = status[rv-1];
			statusVal &=0xF;
		}
		
	} catch(Exception e) {
		return -1;
	}
	// Returns 0 once a status byte was read, into statusVal; -1 when none came or an exception
	// occurred.
	return (rv > 0 && retry == false)? 0: -1;
}

/**
 * Polls the printer status until it reports normal state or an error.
 * 
 * @return					0 when normal, an error code from the status bits, -1 on failure or
 * 							when a poll gets no reply
 */
public int printerResults() {
	int rv = 0;
	byte status[] = new byte[8];
	byte check_buff[] = {27, 'f'};
	
	try {
		// Seeded non-zero; each poll sends the request again and fails when no reply comes.
		status[0] = 0x0F; 
		
		do {
			requestQueue.addRequest(check_buff);
			Thread.sleep(500);
			if (readByteData(status) <= 0)
				return -1;
			
			statusVal = status[0];
			statusVal &= 0x0F;
			// Bit 0 clear with any of bits 1 to 3 set is an error: bit 3 gives 8, bits 2 and 1
			// give 4, bit 1 alone gives 2, bit 2 alone gives 16. Example: 0x06 returns 4.
			if((statusVal & 0x01) == 0 && (statusVal & 0xE) > 0) {
				if((statusVal & 0x08) > 0)
					return 8;
				else if((statusVal & 0x04) > 0 && (statusVal & 0x02) > 0)
					return 4;
				else if((statusVal & 0x02) > 0)
					return 2;
				else
					return 16;
			}
		} 
		while((statusVal & 0x0F) != 0);
	}
	catch(Exception e) {
		return -1;
	}
	// Always 0 here; reached only after the low nibble reads 0.
	return (rv);
}

public int status() {
	// Low nibble of the last status byte read by printerCheck or printerResults.
	return statusVal;	
}

public int printBitmap(String fpath, int startx, int starty)  throws IOException {
	int retVal;
	ImageLoader iLoader	=	new ImageLoader();
	MobileImageConverter tmpConverter = new MobileImageConverter();
	int[][] pixels		=	iLoader.imageLoad(fpath);
	
	// A null image from the loader yields -1 and nothing is queued.
	if(pixels != null)
	{
		byte[] tData	=	tmpConverter.convertBitImage(pixels, iLoader.getThresHoldValue());
		// Width is passed in bytes derived from the first array dimension; height is the second
		// dimension.
		printGraphicC(tmpConverter.getByteWidth(pixels.length), pixels[0].length, startx, starty, tData);
		retVal = 0;
	}
	else
		retVal = -1; 
	return retVal;
}

public void printBitmap(Bitmap bitmap, int startx, int starty) {
	ImageLoader iLoader	=	new ImageLoader();
	MobileImageConverter tmpConverter = new MobileImageConverter();
	int[][] pixels		=	iLoader.getByteArray(bitmap);
	byte[] tData	=	tmpConverter.convertBitImage(pixels, iLoader.getThresHoldValue());
	printGraphic(tmpConverter.getByteWidth(pixels.length), pixels[0].length, startx, starty, tData);
}

protected void printGraphicC(int width, int height, int x, int y, byte[] data) throws UnsupportedEncodingException {
	super.printGraphicC(width, height, x, y);
	requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
	// Order matters: command header first, then the raw bitmap bytes unencoded, then CRLF to end
	// the command.
	requestQueue.addRequest(data);
	requestQueue.addRequest("\r\n".getBytes());
	clearBuffer();
}

}
