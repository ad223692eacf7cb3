/*
 * Groups the integer constants used for ESC/POS style printer control: text alignment and
 * direction, font and size flags, bitmap scaling, barcode and QR settings, retry and timeout
 * values, result and error codes, track selections and status bits. A class that implements the
 * interface can use every name unqualified. Several names share one value (SUCCESS, NOT_FOUND,
 * NO_ERR, STS_NORMAL and IC_INSERTED are all 0), so a value means what the method returning it
 * defines, not what the number alone says.
 */
package com.elravia.usbLib.jpos.command;

public interface ESCPOSConst {

public final static int ALIGNMENT_LEFT = 0;
public final static int ALIGNMENT_CENTER = 1;
public final static int ALIGNMENT_RIGHT = 2;

public final static int DIRECTION_LEFT_RIGHT = 0;
public final static int DIRECTION_BOTTOM_TOP = 1;
public final static int DIRECTION_RIGHT_LEFT = 2;
public final static int DIRECTION_TOP_BOTTOM = 3;

/**
 * Font values are separate bits that combine with OR, e.g. FNT_FONTB | FNT_BOLD | FNT_UNDERLINE =
 * 0x01 | 0x08 | 0x80 = 0x89; FNT_FONTA equals FNT_DEFAULT at 0, so it adds no bit.
 */
public final static int FNT_DEFAULT = 0x00;
public final static int FNT_FONTA = 0x00;
public final static int FNT_FONTB = 0x01;
public final static int FNT_BOLD = 0x08;
public final static int FNT_REVERSE = 0x10;
public final static int FNT_UNDERLINE = 0x80;
/**
 * 0x100 lies above the low byte, so this flag needs a wider value than the other font flags to be
 * kept.
 */
public final static int FNT_UNDERLINE2 = 0x100;
public final static int FNT_ITALIC = 0x40;

public final static int BITMAP_NORMAL = 0;
public final static int BITMAP_WIDTH_DOUBLE = 1;
public final static int BITMAP_HEIGHT_DOUBLE = 2;
/**
 * The combined case is the OR of the two single doublings: 1 | 2 = 3.
 */
public final static int BITMAP_WIDTH_HEIGHT_DOUBLE = 3;

/**
 * Width factors sit in the high nibble and height factors in the low nibble, each holding the
 * factor minus one; pick one of each and OR them, e.g. TXT_2WIDTH | TXT_3HEIGHT = 0x10 | 0x02 =
 * 0x12, while the 1x entries are 0 and add nothing.
 */
public final static int TXT_1WIDTH  = 0x00;
public final static int TXT_1HEIGHT = 0x00;
public final static int TXT_2WIDTH  = 0x10;
public final static int TXT_2HEIGHT = 0x01;
public final static int TXT_3WIDTH  = 0x20;
public final static int TXT_3HEIGHT = 0x02;
public final static int TXT_4WIDTH  = 0x30;
public final static int TXT_4HEIGHT = 0x03;
public final static int TXT_5WIDTH  = 0x40;
public final static int TXT_5HEIGHT = 0x04;
public final static int TXT_6WIDTH  = 0x50;
public final static int TXT_6HEIGHT = 0x05;
public final static int TXT_7WIDTH  = 0x60;
public final static int TXT_7HEIGHT = 0x06;
public final static int TXT_8WIDTH  = 0x70;
public final static int TXT_8HEIGHT = 0x07;

public final static int HRI_TEXT_NONE = 0x00;
public final static int HRI_TEXT_ABOVE = 0x01;
public final static int HRI_TEXT_BELOW = 0x02;

/**
 * These eleven codes fill 0x65 to 0x6F with no gaps and no repeats, but not in the order the names
 * are listed.
 */
public final static int BCS_UPCA = 0x65;
public final static int BCS_UPCE = 0x66;
public final static int BCS_EAN13 = 0x68;
public final static int BCS_EAN8 = 0x67;
public final static int BCS_Code39 = 0x6D;
public final static int BCS_ITF = 0x6B;
public final static int BCS_Codabar = 0x6C;
public final static int BCS_Code93 = 0x6E;
public final static int BCS_Code128 = 0x6F;
public final static int BCS_JAN13 = 0x6A;
public final static int BCS_JAN8 = 0x69;

/**
 * QR error-correction levels are the integers 0 to 3 in the order L, M, Q, H.
 */
public final static int QRCODE_EC_LEVEL_L = 0;
public final static int QRCODE_EC_LEVEL_M = 1;
public final static int QRCODE_EC_LEVEL_Q = 2;
public final static int QRCODE_EC_LEVEL_H = 3;

public final static int MAXTRY = 3; 
/**
 * Fields declared in an interface are implicitly public static final, so these three without final
 * are constants as well.
 */
public static int DUMMY_TIMEOUT = 2000; 
public static int DEFAULT_NAD_VALUE = 0x42;
public static int DEFAULT_PCB_VALUE = 0x00;

public final static int    NOT_OPENED = 2;
public final static int    FOUND = 1;
public final static int    NOT_FOUND = 0;
public final static int    SUCCESS = 0;
public final static int    FAIL    = -1;
/**
 * Error codes are offsets from ERR_BASE, which keeps them well above the small result values; note
 * that ERR_WRITEPORT takes offset 0x006 and ERR_READPORT 0x007.
 */
public final static int    ERR_BASE          = 0x1000;
public final static int    ERR_COMNUM        = ERR_BASE + 0x000;     //port connection failed
public final static int    ERR_INITPORT      = ERR_BASE + 0x001;     //port init failed
public final static int    ERR_LRC           = ERR_BASE + 0x002;     //finding difference in lrc values
public final static int    ERR_READER_MUTE   = ERR_BASE + 0x003;     //smart card is not inserted
public final static int    ERR_SEQUENCE_NUMBER   = ERR_BASE + 0x004; //finding difference in sequence number
public final static int    ERR_RESYNCH       = ERR_BASE + 0x005;     //resynch operation failed
public final static int    ERR_READPORT      = ERR_BASE + 0x007;
public final static int    ERR_WRITEPORT     = ERR_BASE + 0x006;
public final static int    ERR_SERIOUS_ERROR = ERR_BASE + 0x008;
public final static int    ERR_NACK          = ERR_BASE + 0x009;
public final static int    ERR_PARITY        = ERR_BASE + 0x00A;

public final static int    DEFAULT_TIMEOUT = 2000;
public final static int    TIMEOUT_ERROR =2;
public final static int    CHECKSUM_ERROR =1;
/**
 * CHECKSUM_ERROR, CREATE_ERROR and IC_UNINSERTED all share 1, just as several of the 0 values do.
 */
public final static int    CREATE_ERROR =1;
public final static int    IC_INSERTED =0;
public final static int    IC_UNINSERTED =1;
public final static int    RESYNCH = 0xC0;

public final static int    NO_ERR =0;
public final static int    EOT =0x03;

//*****************************************************
// GB Printer
//*****************************************************
public final static int    GBP_SIZE =0x103;

//*****************************************************
// Msr command
//*****************************************************
public final static int    MSR_TRACK_1 =0x31;
/**
 * Track codes keep 0x30 in the high nibble and one low bit per track (1, 2, 4), so a two-track
 * code is the OR of its singles: 0x31 | 0x32 = 0x33 and 0x32 | 0x34 = 0x36.
 */
public final static int    MSR_TRACK_2 =0x32;
public final static int    MSR_TRACK_3 =0x34;
public final static int    MSR_TRACK_12 =0x33;
public final static int    MSR_TRACK_23 =0x36;

//*****************************************************
// Code page
//*****************************************************
public final static int    PC22_ARABIC =0x16;

/**
 * Status values are bit masks to test with &; STS_NORMAL and STS_CD_OPEN are 0, so they match only
 * when no bit is set, and STS_COVEROPEN/STS_COVER_OPEN and STS_PAPEREMPTY/STS_PAPER_EMPTY are two
 * names each for 0x10 and 0x20.
 */
public final static int    STS_NORMAL = 0x0;
public final static int    STS_CD_CLOSE = 0x1;
public final static int    STS_CD_OPEN = 0x0;
public final static int    STS_PAPERNEAREMPTY = 0x4;
public final static int    STS_PAPEREMPTY = 0x20;
public final static int    STS_COVEROPEN = 0x10;
public final static int    STS_PRINTEROFF = 0x80;
public final static int    STS_BATTERY_LOW = 0x8;
public final static int    STS_MSR_READ = 0x40;
public final static int    STS_COVER_OPEN = 0x10;
public final static int    STS_PAPER_EMPTY = 0x20;

public final static int    CD_PIN_TWO = 0x0;
public final static int    CD_PIN_FIVE = 0x1;

}
