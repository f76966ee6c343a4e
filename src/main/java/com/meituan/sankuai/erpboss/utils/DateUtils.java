/*
 * Formats and parses dates with SimpleDateFormat, building a fresh formatter on each call, and
 * keeps a clock offset learned from the server. setServerTime stores the difference between server
 * and device time, now() adds it to the device clock, and isServerTimeSet tells callers whether
 * that offset has been learned. Until then the offset is zero and now() equals device time. Parse
 * failures are logged and turned into a fallback value rather than thrown.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.Logger2;

/**
 * 时间工具类
 */
public class DateUtils {


    private static final Calendar calendar = Calendar.getInstance();
    private static long timeOffset;
    private static boolean timeOffsetSet;

    public static String formatMillis(long millis, String format) {
        return formatDate(new Date(millis), format);
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String formatDay(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return isSameDay(new Date(millis1), new Date(millis2));
    }

    /**
     * Compares year, month and day of month in the default calendar and time zone, so two instants
     * a few minutes apart on either side of local midnight count as different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static Date parseDate(String dateString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            Logger2.logError(e);
            // A malformed string yields the current time, so callers cannot tell a failed parse
            // from one that returned now.
            date = new Date();
        }
        return date;
    }

    public static long now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + timeOffset);
        return calendar.getTimeInMillis();
    }

    public static void setServerTime(String serverTime) {
        if (isDigits(serverTime)) {
            // The value is read as seconds and turned into milliseconds by appending three zeros,
            // e.g. "1234" becomes 1234000; empty or non-digit input leaves the previous offset and
            // the flag untouched.
            long serverCal = Long.valueOf(serverTime + "000");
            // Computed from the raw device clock, so a second call still produces a correct absolute offset.
            timeOffset = serverCal - System.currentTimeMillis();
            timeOffsetSet = true;
        }
    }

    public static boolean isServerTimeSet() {
        return timeOffsetSet;
    }

    public static boolean isDigits(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static long parseTimeOfDay(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        long time2;
        try {
            // Only hours and minutes are parsed, so the date part defaults to the epoch day in the
            // default time zone; in a UTC+8 zone "08:30" yields 1800000. Unparseable input,
            // including null, returns 0.
            time2 = simpleDateFormat.parse(time).getTime();
        } catch (Exception ex) {
            time2 = 0;
            Logger2.logError(ex);
        }
        return time2;
    }

    public static long parseDay(String day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        long day2;
        try {
            day2 = simpleDateFormat.parse(day).getTime();
        } catch (Exception ex) {
            day2 = 0;
            Logger2.logError(ex);
        }
        return day2;
    }
}
