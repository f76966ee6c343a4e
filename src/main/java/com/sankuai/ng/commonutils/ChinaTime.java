package com.sankuai.ng.commonutils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Use China (GMT+08:00) as the default time zone
 * Used for getting the time in any time zone
 */
public final class ChinaTime {

    /**
     * 时间偏移量，单位为ms
     */
    private static long timeOffset = 0;

    /**
     * Fixed GMT+08:00 regardless of the device zone.
     */
    private static final TimeZone chinaTimeZone;
    private static final Calendar chinaCalendar;
    private static final Calendar defaultCalendar;

    static {
        // Does not depend on chinaTimeZone, so it can run before that field is set.
        defaultCalendar = createChinaCalendar();
        chinaTimeZone = TimeZone.getTimeZone("GMT+08:00");
        chinaCalendar = Calendar.getInstance(chinaTimeZone, Locale.CHINA);
    }

    /**
     * To get the current time in the China timezone.
     * No matter what the local time zone is, the time result is the same everywhere.
     */
    public static long currentTimeMillis() {
        // Epoch millis are zone-independent, so the result equals System.currentTimeMillis() plus
        // timeOffset.
        chinaCalendar.setTimeInMillis(System.currentTimeMillis() + timeOffset);
        return chinaCalendar.getTimeInMillis();
    }

    /**
     * Create a China calendar with correct "YEAR", "MONTH", and "DAY_OF_MONTH"
     */
    public static Calendar createChinaCalendar() {
        // Returns a new instance per call; date fields are read in GMT+08:00.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return calendar;
    }
}
