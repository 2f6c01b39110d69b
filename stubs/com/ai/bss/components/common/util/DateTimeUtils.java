package com.ai.bss.components.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's date helpers, in the JVM's default time zone.
 */
public class DateTimeUtils {

    /** Seconds from a to b; 0 when either is missing. */
    public static long getTimeDiff(Date a, Date b) {
        if (a == null || b == null) {
            return 0L;
        }
        return (b.getTime() - a.getTime()) / 1000L;
    }

    /** The date as yyyy-MM-dd. */
    public static String getDatePartString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** Reads yyyy-MM-dd HH:mm:ss. */
    public static Date getDate(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
    }
}
