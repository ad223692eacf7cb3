/*
 * Formats and parses dates with a SimpleDateFormat built on each call in Locale.US and an explicit
 * time zone, so the result does not follow the device's locale or zone, and no formatter is shared
 * between threads.
 */
package com.elravia.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting for log lines and server times.
 */
public class DateUtils {

    private static final String GMT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getGMTDate() {
        return getDateStr(Calendar.getInstance(), GMT_PATTERN, "GMT");
    }

    public static String getDateStr(Calendar aCalendar, String aPattern, String aTimeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(aPattern, Locale.US);
        // TimeZone.getTimeZone reads an unknown zone id as GMT.
        format.setTimeZone(TimeZone.getTimeZone(aTimeZoneId));
        return format.format(aCalendar.getTime());
    }

    /**
     * Parses aDate, read in the zone aTimeZoneId, into a Calendar of that zone.
     */
    public static Calendar getDate(String aDate, String aPattern, String aTimeZoneId)
            throws ParseException {
        TimeZone zone = TimeZone.getTimeZone(aTimeZoneId);
        SimpleDateFormat format = new SimpleDateFormat(aPattern, Locale.US);
        format.setTimeZone(zone);
        // The calendar takes the same zone, so its fields give back the parsed wall-clock values.
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(format.parse(aDate));
        return calendar;
    }

    public static long getCurTimeInMillis() {
        return System.currentTimeMillis();
    }
}
