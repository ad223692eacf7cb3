/*
 * Holds the characters and command strings used to build ZPL label commands: font and rotation
 * letters, barcode command prefixes, QR error-correction letters, media sensing, line color,
 * diagonal direction and DataMatrix quality levels. Implementing classes can refer to them
 * unqualified. Several char constants reuse one letter across groups, so the parameter a value is
 * passed to decides its meaning.
 */
package com.elravia.usbLib.jpos.command;

public interface ZPLConst {

// FONT ------------------------------//

public final static char FONT_A = 'A';
public final static char FONT_B = 'B';
public final static char FONT_C = 'C';
public final static char FONT_D = 'D';
public final static char FONT_E = 'E';
public final static char FONT_F = 'F';
public final static char FONT_G = 'G';
public final static char FONT_H = 'H';

// ORIENTATION, JUSTIFICATION ------------------------------//

public final static char ROTATION_0 = 'N';
public final static char ROTATION_90 = 'R';
public final static char ROTATION_180 = 'I';
/**
 * ROTATION_270 is 'B', the same char as FONT_B and LINE_COLOR_B; the type cannot tell them apart,
 * so each must go only where a rotation is expected.
 */
public final static char ROTATION_270 = 'B';

// BARCODE CONSTANTS ------------------------------//

public final static String BARCODE_Aztec = "^BO";
/**
 * Each barcode string is a full ZPL command of a caret, 'B' and one selector character; selectors
 * do not follow the names, e.g. Code39 is ^B3 while Code93 is ^BA.
 */
public final static String BARCODE_CODABLOCK = "^BB";
public final static String BARCODE_Codabar = "^BK";
public final static String BARCODE_Code11 = "^B1";
public final static String BARCODE_Code39 = "^B3";
public final static String BARCODE_Code49 = "^B4";
public final static String BARCODE_Code93 = "^BA";
public final static String BARCODE_Code128 = "^BC";
public final static String BARCODE_DataMatrix = "^BX";
public final static String BARCODE_EAN8 = "^B8";
public final static String BARCODE_EAN13 = "^BE";
public final static String BARCODE_Industrial_2OF5 = "^BI";
public final static String BARCODE_Interleaved_2OF5 = "^B2";
public final static String BARCODE_LOGMARS = "^BL";
public final static String BARCODE_MicroPDF417 = "^BF";
public final static String BARCODE_MSI = "^BM";
public final static String BARCODE_PDF417 = "^B7";
public final static String BARCODE_PlanetCode = "^B5";
public final static String BARCODE_Plessey = "^BP";
public final static String BARCODE_POSTNET = "^BZ";
public final static String BARCODE_QRCode = "^BQ";
public final static String BARCODE_RSS = "^BR";
public final static String BARCODE_Standard_2OF5 = "^BJ";
public final static String BARCODE_TLC39 = "^BT";
public final static String BARCODE_UPCA = "^BU";
public final static String BARCODE_UPCE = "^B9";
public final static String BARCODE_UPCEANEXT = "^BS";
public final static String BARCODE_UPSMAXICODE = "^BD";

// QR CODE CONSTANTS ------------------------------//

public final static char QRCODE_ECL_L = 'L';
/**
 * Error-correction levels here are the letters L, M, Q and H rather than the 0 to 3 integers of
 * ESCPOSConst.
 */
public final static char QRCODE_ECL_M = 'M';
public final static char QRCODE_ECL_Q = 'Q';
public final static char QRCODE_ECL_H = 'H';

// MEDIA CONSTANTS ------------------------------//

public final static char SENSE_GAP = 'Y';
public final static char SENSE_WEB = 'W';
/**
 * Continuous media uses 'N' and gap sensing 'Y', so the letter does not follow the first letter of
 * the name.
 */
public final static char SENSE_CONTINUOUS = 'N';
public final static char SENSE_BLACKMARK = 'M';

// LINE CONSTANTS ------------------------------//

public final static char LINE_COLOR_B = 'B';
public final static char LINE_COLOR_W = 'W';

// MISC CONSTANTS ------------------------------//

public final static char DIAGONAL_R = 'R';
public final static char DIAGONAL_L = 'L';

// DATAMATRIX CONSTANTS ------------------------------//

//Quality Levels
public final static int DM_QUALITY_0 = 0;
/**
 * Unlike the other groups these are ints, and each value equals the number in its name, from 0 up
 * to 200.
 */
public final static int DM_QUALITY_50 = 50;
public final static int DM_QUALITY_80 = 80;
public final static int DM_QUALITY_100 = 100;
public final static int DM_QUALITY_140 = 140;
public final static int DM_QUALITY_200 = 200;
}
