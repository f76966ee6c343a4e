/*
 * Small time helpers: a shared log timestamp format, a same-calendar-day test and the start of a
 * trailing window.
 */
package com.meituan.android.common.locate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MTDateUtils {

    /**
     * Time of a log record, as the log writers stamp it.
     */
    public static final SimpleDateFormat mYearMonthDayHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        // Compares year and day-of-year in the default time zone, so two times a few minutes apart
        // on either side of midnight count as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Start of the period (ms) that ends now.
     */
    public static long searchStartTime(long period) {
        return System.currentTimeMillis() - period;
    }
}
