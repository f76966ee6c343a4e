/*
 * Builds the internal Log records that KiteFly uses to report on itself: a captured exception's
 * stack trace on the "fe_perf_report" channel, or an upload outcome on the "fe_config_report"
 * channel. It also checks categories against the configured black list.
 */
package com.meituan.android.common.kitefly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

class LogUtils {
    /**
     * The full stack trace text becomes the log content. Returns null for a null throwable or when
     * building the log fails.
     */
    static Log reportLocalCrash(Throwable crashs) {
        if (crashs == null) {
            return null;
        }
        Log errorLog = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            crashs.printStackTrace(pw);
            Log.Builder builder = new Log.Builder(sw.toString());
            builder.tag("catchexception");
            builder.status(1);
            builder.reportChannel("fe_perf_report");
            builder.ts(System.currentTimeMillis());
            Map<String, Object> alike = new HashMap<>();
            alike.put("source", "kitefly crash");
            alike.put("crashVersion", "2.1.64");
            builder.optional(alike);
            errorLog = builder.build();
        } catch (Throwable throwable) {
            if (KiteFly.isDebug) {
                throwable.printStackTrace();
            }
        }
        return errorLog;
    }

    /**
     * Records one upload outcome with empty content: the success flag as 1 or 0, the compressed
     * byte count and the given creation time.
     */
    static Log reportLocalRatio(boolean result, long traffic, long createDt) {
        Log.Builder builder = new Log.Builder("");
        builder.tag("KiteflyRatio");
        builder.status(1);
        builder.reportChannel("fe_config_report");
        builder.ts(System.currentTimeMillis());
        Map<String, Object> alike = new HashMap<>();
        alike.put("report_result", result ? 1 : 0);
        alike.put("report_traffic", traffic);
        alike.put("report_createdTime", createDt);
        builder.optional(alike);
        return builder.build();
    }

    /**
     * Returns false when no config or no black list has been loaded yet.
     */
    static boolean isInblackList(String category) {
        if (TypeConfig.configBean != null && TypeConfig.configBean.black_list != null) {
            return TypeConfig.configBean.black_list.contains(category);
        }
        return false;
    }
}
