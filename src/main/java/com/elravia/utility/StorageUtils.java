package com.elravia.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in its SharedPreferences. Each key keeps one type. A
 * missing key reads as null, -1, 0 or false, as the reader's name says; the callers test those
 * values to pick their defaults.
 */
public class StorageUtils {

    private static final String PREF_NAME = "menuapp_pref";

    private static SharedPreferences getPref(Context aContext) {
        return aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putPref(Context aContext, String aKey, String aValue) {
        getPref(aContext).edit().putString(aKey, aValue).apply();
    }

    public static void putPref(Context aContext, String aKey, int aValue) {
        getPref(aContext).edit().putInt(aKey, aValue).apply();
    }

    public static void putPref(Context aContext, String aKey, long aValue) {
        getPref(aContext).edit().putLong(aKey, aValue).apply();
    }

    public static void putPref(Context aContext, String aKey, boolean aValue) {
        getPref(aContext).edit().putBoolean(aKey, aValue).apply();
    }

    public static String getPrefStr(Context aContext, String aKey) {
        return getPref(aContext).getString(aKey, null);
    }

    public static int getPrefForInt(Context aContext, String aKey) {
        return getPref(aContext).getInt(aKey, -1);
    }

    public static int getPrefIntZero(Context aContext, String aKey) {
        return getPref(aContext).getInt(aKey, 0);
    }

    public static long getPrefForLong(Context aContext, String aKey) {
        return getPref(aContext).getLong(aKey, -1L);
    }

    public static boolean getPrefForBool(Context aContext, String aKey) {
        return getPref(aContext).getBoolean(aKey, false);
    }

    public static void clearPref(Context aContext, String aKey) {
        getPref(aContext).edit().remove(aKey).apply();
    }
}
