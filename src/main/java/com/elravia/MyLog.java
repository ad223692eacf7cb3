/*
 * Routes log messages through per-category switches so each category can be silenced on its own.
 * Every method checks its static final flag and, when it is true, writes to the Android log under
 * a fixed category tag. Several append the current GMT date from DateUtils. The two printer
 * methods log at warning level and the rest at error level. The flags are compile-time constants,
 * so changing one takes a rebuild.
 */
package com.elravia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.elravia.utility.DateUtils;

public class MyLog {

    public static final boolean SHOW_PRINTER_LOG_MSG = true;
    public static final boolean SHOW_MAIN_ACTIVITY_MSG = true;
    public static final boolean SHOW_SERVICE_MSG = true;
    public static final boolean SHOW_IN_BACKGROUND_MSG = true;
    public static final boolean SHOW_FIRE_BASE_MSG = true;
    public static final boolean SHOW_ALRAM_MSG = true;
    public static final boolean SHOW_DEBUG_LOG_MSG = true;
    /**
     * Off, so printNoInteractionTimer writes nothing.
     */
    public static final boolean SHOW_NO_ACTION_TIMER_MSG = false;
    public static final boolean SHOW_DEVICE_LOG_MSG = true;
    public static final boolean SHOW_SPECIAL_MSG = true;
    public static final boolean SHOW_DOWNLOAD_LOG_MSG = true;
    public static final boolean SHOW_VIDEO_LOG_MSG = true;
    public static final boolean SHOW_POLL_HIT_LOG_MSG = true;
    /**
     * Off, so printPrinterPollLogs writes nothing.
     */
    public static final boolean SHOW_PRINTER_POLL_LOG_MSG = false;


    /**
     * These three flags gate the two-argument methods that put the caller's label before the
     * message.
     */
    public static final boolean SHOW_TESTINGLOG_PARAMETERS = true;
    public static final boolean SHOW_DEBEGLOG_PARAMETERS = true;
    public static final boolean SHOW_NOTIFICATION_LOG_PARAMETERS = true;






    public static void printService(String aMsg) {
        if (SHOW_SERVICE_MSG) {
            Log.e("MyLogs: Services : ", "------>" + aMsg);
        }
    }

    public static void printMain(String aMsg) {
        if (SHOW_MAIN_ACTIVITY_MSG) {
            Log.e("MyLogs: Main : ", "------>" + aMsg);
        }
    }

    /**
     * Silences lint's warning for log tags longer than the length it allows.
     */
    @SuppressLint("LongLogTag")
    public static void printNoInteractionTimer(String aMsg) {
        if (SHOW_NO_ACTION_TIMER_MSG) {
            Log.e("No Action timer:", aMsg);
        }
    }

    public static void printSpecialMsg(String aMsg) {
        if (SHOW_SPECIAL_MSG) {
            // The GMT date is computed only when the flag is on, because the call sits inside the
            // check.
            Log.e("MyLogs: SpecialMsg : ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    @SuppressLint("LongLogTag")
    public static void printDownloadLogs(String aMsg) {
        if (SHOW_DOWNLOAD_LOG_MSG) {
            Log.e("MyLogs: Downloads Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printPollHitLogs(String aMsg) {
        if (SHOW_POLL_HIT_LOG_MSG) {
            Log.e("MyLogs: Poll Hit Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printDeviceLogs(String aMsg) {
        if (SHOW_DEVICE_LOG_MSG) {
            Log.e("MyLogs: Device Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }


    public static void printAlarmDetails(Context aContext, String aString) {
        if (SHOW_ALRAM_MSG) {
            Log.e("MyLogs: Alarm: ", aString + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printFireBase(String aMsg) {
        if (SHOW_FIRE_BASE_MSG) {
            Log.e("MyLogs: Fire Base : ", "--> " + aMsg);
        }
    }

    public static void printVideoLogs(String aMsg) {
        if (SHOW_VIDEO_LOG_MSG) {
            Log.e("MyLogs: Video Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }


    @SuppressLint("LongLogTag")
    public static void printIsBackground(String aMsg) {
        if (SHOW_IN_BACKGROUND_MSG) {
            Log.e("MyLogs: App Background : ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printDebugLogs(String aMsg) {
        if (SHOW_DEBUG_LOG_MSG) {
            Log.e("MyLogs: Debug Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printUsbPrinterLogs(String aMsg) {
        if (SHOW_PRINTER_LOG_MSG) {
            Log.w("MyLogs: USB Printer: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    public static void printPrinterPollLogs(String aMsg) {
        if (SHOW_PRINTER_POLL_LOG_MSG) {
            Log.w("MyLogs: printer Poll Logs: ", aMsg + " at: " + DateUtils.getGMTDate());
        }
    }

    /**
     * Joins the caller label and message with " --->", so ("Api", "ok") logs "Api --->ok".
     */
    public static void printTestinglogs(String callingfrom,String aMsg) {
        if (SHOW_TESTINGLOG_PARAMETERS) {
            Log.e("MyLogs: SECTION_API: ", callingfrom+" --->"+aMsg );
        }
    }

    public static void printdebuglogs(String callingfrom,String aMsg) {
        if (SHOW_DEBEGLOG_PARAMETERS) {
            Log.e("MyLogs: Debug Logs : ", callingfrom+" --->"+aMsg );
        }
    }
    @SuppressLint("LongLogTag")
    public static void printnotificationlogs(String callingfrom,String aMsg) {
        if (SHOW_NOTIFICATION_LOG_PARAMETERS) {
            // The literal "callingfrom" is joined straight to the label, so ("notiType", "x") logs
            // "callingfromnotiType --->x".
            Log.e("MyLogs: Notification Logs :", "callingfrom"+callingfrom+" --->"+aMsg );
        }
    }

}
