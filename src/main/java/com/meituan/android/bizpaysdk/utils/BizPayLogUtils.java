/*
 * Writes error-level log lines that carry session context. The caller's format and arguments are
 * extended with four trailing fields (trade number, session id, offline flag, SDK version), looked
 * up from the session's stored request parameters. buildPattern and buildArguments must agree on
 * placeholder order, and both take it from logParamNames. If either returns null, the original
 * message is logged unchanged.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;

import java.util.HashMap;

import unnamed.BizPayLogger;

public class BizPayLogUtils {

    /**
     * This order fixes the placeholder order and must match sysArgs in buildArguments.
     */
    private static final String[] logParamNames = {"tradeNo", "sessionId", "isOffline", "sdkversion"};

    public static void logWithParams(String sessionId, String format, Object... args) {
        try {
            String fmtText = buildPattern(format, args);
            Object[] reArgs = buildArguments(sessionId, args);
            if (fmtText != null && reArgs != null) {
                BizPayLogger.error(fmtText, reArgs);
            } else {
                BizPayLogger.error(format, args);
            }
        } catch (Throwable e) {
            BizPayLogger.info("--logToCat:ex={0}", e);
            BizPayLogger.error(format, args);
        }
    }

    // 添加参数名和参数占位符到日志
    private static String buildPattern(String format, Object... args) {
        try {
            StringBuilder pattern = new StringBuilder(format);
            pattern.append(", ");
            int n = logParamNames.length;
            int m = (args == null || args.length <= 0) ? 0: args.length;
            for (int i = 0; i < n; i++) {
                // Indices continue after the caller's arguments; with one argument this appends ",
                // tradeNo={1},sessionId={2},isOffline={3},sdkversion={4},".
                pattern.append(String.format("%s={%d},", logParamNames[i], m + i));
            }
            return pattern.toString();
        } catch (Throwable e) {
            BizPayLogger.error("reCalcPattern ex:{0}", e);
        }
        return null;
    }

    // 添加参数值到日志
    private static Object[] buildArguments(String sessionId, Object... args) {
        try {

            HashMap<String, Object> requestParams = MTBizPayDataUtils.INSTANCE.getRequestParams(sessionId);
            // With no stored request params for the session, returning null makes logWithParams
            // fall back to the plain message.
            if (requestParams == null) {
                return null;
            }
            String tradeNo = MTBizPayCommonUtils.getMapValue(requestParams, "trade_no", "unknown");

            boolean isOffline = MTBizPayCommonActivity.isOfflineMode();
            if (TextUtils.isEmpty(sessionId))
                sessionId = "";

            int m = (args == null || args.length == 0) ? 0 : args.length;

            Object[] reArgs = new Object[m + logParamNames.length];
            // Same order as logParamNames; a missing trade_no entry shows as "unknown".
            Object[] sysArgs = {tradeNo, sessionId, isOffline, "2.2.3.30-erp-boss"};

            if (m > 0)
                System.arraycopy(args, 0, reArgs, 0, m);
            System.arraycopy(sysArgs, 0, reArgs, m, sysArgs.length);

            return reArgs;
        } catch (Throwable e) {
            BizPayLogger.error("reCalcArguments ex:{0}", e);
        }
        return null;
    }
}
