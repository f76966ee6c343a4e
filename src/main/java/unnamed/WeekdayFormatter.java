/*
 * Static helpers that turn day numbers into short Chinese labels: sets of weekdays, day-offset
 * ranges and single weekday digits, plus a space joiner for words. formatWeekdays falls back to
 * toChineseDigit for any set other than the three named ones.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Arrays;

public class WeekdayFormatter {

    /**
     * Days run from 1 to 7, with 7 rendered as 日; 6 and 7 form the rest-day set and 1 to 5 the
     * workdays.
     */
    private static int[] allDays = {1, 2, 3, 4, 5, 6, 7};
    private static int[] workdays = {1, 2, 3, 4, 5};
    private static int[] restDays = {6, 7};

    public static String formatWeekdays(int[] groupedDays) {
        if (groupedDays == null || groupedDays.length == 0) {
            return "";
        }

        // Sorts the caller's array in place, so the comparisons below ignore input order; for
        // example, {7, 6} matches the rest-day set.
        Arrays.sort(groupedDays);

        if (Arrays.equals(groupedDays, restDays)) {
            return "休息日";
        } else if (Arrays.equals(groupedDays, workdays)) {
            return "工作日";
        } else if (Arrays.equals(groupedDays, allDays)) {
            return "每天";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("星期");
            // Each day except the last gets a trailing slash, and days outside 1..7 are skipped
            // here; for example, {5, 1, 3} becomes 星期一/三/五.
            for (int i = 0, len = groupedDays.length; i < len - 1; i++) {
                String transWeekday = toChineseDigit(groupedDays[i]);
                if (!TextUtils.isEmpty(transWeekday)) {
                    builder.append(transWeekday).append("/");
                }
            }
            if (groupedDays.length > 0) {
                // The last day is appended without a slash; if it is outside 1..7 it adds nothing.
                builder.append(toChineseDigit(groupedDays[groupedDays.length - 1]));
            }

            return  builder.toString();
        }
    }

    public static String joinWords(String[] words) {
        if (words == null || words.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            builder.append(word).append(" ");
        }

        // trim removes the trailing separator, and also any whitespace at the outer ends of the
        // first and last words; a null entry is appended as "null".
        return builder.toString().trim();
    }

    @SuppressLint("DefaultLocale")
    public static String formatDayRange(int startDay, int endDay) {
        String startDayText;
        if (startDay == 0) {
            startDayText = "当天";
        } else if (startDay == 1) {
            startDayText = "明天";
        } else if (startDay == 2) {
            startDayText = "后天";
        } else {
            startDayText = String.format("第%d天", startDay);
        }

        String endDayText = "";
        // The end part is added only when endDay is after startDay, so (1, 1) gives 明天 and (1, 3)
        // gives 明天-第3天.
        if (endDay - startDay > 0) {
            endDayText = "-";
            if (endDay == 0) {
                endDayText += "当天";
            } else if (endDay == 1) {
                endDayText += "明天";
            } else if (endDay == 2) {
                endDayText += "后天";
            } else {
                endDayText += String.format("第%d天", endDay);
            }
        }

        return startDayText + endDayText;
    }

    /**
     * Maps 1 to 6 onto 一 to 六 and 7 onto 日; any other number yields an empty string.
     */
    public static String toChineseDigit(int number) {
        switch (number) {
        case 1:
            return "一";
        case 2:
            return "二";
        case 3:
            return "三";
        case 4:
            return "四";
        case 5:
            return "五";
        case 6:
            return "六";
        case 7:
            return "日";
        default:
            return "";
        }
    }
}
