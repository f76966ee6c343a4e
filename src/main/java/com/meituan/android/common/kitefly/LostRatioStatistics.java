/*
 * Keeps two counters, one for logs that happened and one for logs that were reported, and from
 * them works out a loss ratio in LOSSRATIO. They run only while ISNEED is set. Both counters live
 * in a SharedPreferences file named for the current process, which is opened lazily under a shared
 * lock. Each in-memory counter is seeded from its stored value on first use and written back with
 * commit after every change. calculateRatio reads the stored values, so the ratio reflects counts
 * from earlier runs of the same process name.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.Logw;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LostRatioStatistics {
    /**
     * Stays at -1 until calculateRatio first succeeds; after that it holds a value of 0 or more.
     */
    static double LOSSRATIO = -1;

    // counts matches of key, excluding the ratio logs themselves
    private static int matchKey(String dest, String key) {
        // The key is compiled as a regular expression, not matched as plain text.
        Pattern patternNode = Pattern.compile(key);
        Matcher matcherNode = patternNode.matcher(dest);
        int count = 0;
        while (matcherNode.find()) {
            count++;
        }
        Pattern patternExNode = Pattern.compile("\"type\":\"KiteflyRatio\"");
        Matcher matcherExNode = patternExNode.matcher(dest);
        // Each "type":"KiteflyRatio" occurrence takes one off the count, so with 3 "tags" matches
        // and one ratio log the result is 2. The result can drop below zero.
        while (matcherExNode.find()) {
            count--;
        }
        return count;
    }


    private static AtomicInteger reportCount;
    private static SharedPreferences statistics;
    /**
     * One lock guards lazy creation of the preferences and the updates to both counters across all
     * three methods.
     */
    private static final byte[] lock = new byte[0];
    static boolean ISNEED;

    static void reportLogic(Context context, String content) {
        try {
            if (!ISNEED) {
                return;
            }
            synchronized (lock) {
                if (null == statistics) {
                    statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), Context.MODE_PRIVATE);
                }
                int report = 0;
                if (null != statistics) {
                    report = statistics.getInt("report", 0);
                }
                if (null == reportCount) {
                    reportCount = new AtomicInteger(report);
                }
                // A content string adds one report for each "tags" match that is left after ratio
                // logs are subtracted. A count of zero or less adds nothing.
                int re = matchKey(content, "tags");
                while (re > 0) {
                    reportCount.incrementAndGet();
                    re--;
                }
                if (null != statistics) {
                    statistics.edit().putInt("report", reportCount.get()).commit();
                }
                Logw.i("FLY_DEBUG", "report count:" + reportCount.get());
            }
        } catch (Throwable e) {
        }
    }

    private static AtomicInteger happenCount;

    static void happenLogic(Context context) {
        try {
            if (!ISNEED) {
                return;
            }
            synchronized (lock) {
                if (null == statistics) {
                    statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), Context.MODE_PRIVATE);
                }
                int happen = 0;
                if (null != statistics) {
                    happen = statistics.getInt("happen", 0);
                }
                if (null == happenCount) {
                    happenCount = new AtomicInteger(happen);
                }
                // Each call counts exactly one log that happened.
                happenCount.incrementAndGet();
                if (null != statistics) {
                    statistics.edit().putInt("happen", happenCount.get()).commit();
                }
                Logw.i("FLY_DEBUG", "happen count:" + happenCount.get());
            }
        } catch (Throwable e) {
        }
    }

    static void calculateRatio(Context context) {
        try {
            if (!ISNEED) {
                return;
            }
            synchronized (lock) {
                if (null == statistics) {
                    statistics = context.getSharedPreferences("KITEFLY_DEBUG_" + CommonUtils.obtainProcessName(context), Context.MODE_PRIVATE);
                }
                double happenValue = 0d;
                double reportValue = 0d;
                if (null != statistics) {
                    happenValue = statistics.getInt("happen", 0);
                    reportValue = statistics.getInt("report", 0);
                }
                BigDecimal happen = new BigDecimal(happenValue);
                BigDecimal report = new BigDecimal(reportValue);
                Logw.i("FLY_DEBUG", "loss ratio happenValue:" + happenValue);
                Logw.i("FLY_DEBUG", "loss ratio reportValue:" + reportValue);
                Logw.i("FLY_DEBUG", "loss ratio unti:" + report.divide(happen, 5, 4).doubleValue());
                // report/happen is rounded to 5 decimals with BigDecimal rounding mode 4
                // (ROUND_HALF_UP): 150 reported of 200 happened gives 0.75, so the loss ratio is
                // 0.25. When more were reported than happened, the negative result is clamped to
                // 0. With no happen count stored, the division throws, and the catch leaves
                // LOSSRATIO unchanged.
                double sR = 1 - report.divide(happen, 5, 4).doubleValue();
                Logw.i("FLY_DEBUG", "loss ratio:" + (sR < 0 ? 0 : sR));
                LOSSRATIO = sR < 0 ? 0 : sR;
            }
        } catch (Throwable e) {
        }
    }
}
