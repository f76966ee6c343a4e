/*
 * Builds the JSON text that reports config log entries under a fixed category. Callers make one
 * item per config with buildLogItem, then pass one item or an array of them to
 * buildTotalJsonContent. That method wraps the items with an env block holding network, uuid,
 * package, version, device, process and foreground state. Errors while filling JSON are swallowed
 * and printed only in debug mode, so callers get a partial object or an empty string instead of an
 * exception.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.os.Build;

import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.common.utils.ProcessUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求环境工具类
 */
class RequestUtils {

    /**
     * Written as "category" into every report body by innerBuildTotalJsonContent.
     */
    private static final String REPORT_CATEGORY = "met-horn-log";

    /**
     * 生成环境上报json
     *
     * @return 环境上报Json
     */
    private static JSONObject buildEnvItem(Context context, String source, boolean isMerge) {
        JSONObject object = new JSONObject();
        try {
            object.put("networkType", getNetWork(context));
            String longLinkUUID;
            // With no config or uuid service, uuid stays null; org.json's put with a null value
            // removes the key, so the report simply has no uuid field.
            if (InnerHorn.config == null || InnerHorn.config.uuidService() == null) {
                longLinkUUID = null;
            } else {
                longLinkUUID = InnerHorn.config.uuidService().loadUUIDFromSelfCache(context);
            }
            object.put("uuid", longLinkUUID);
            object.put("packageName", HornUtils.getPackageName(context));
            object.put("appVersion", HornUtils.getVersionName(context));
            object.put("sdkVersion", HornUtils.getSdkVersion());
            object.put("deviceType", Build.MODEL);
            object.put("processName", ProcessUtils2.getProcessName(context));
            object.put("os", "android");
            object.put("foreground", HornMonitor.isActivityRunning);
            object.put("source", source);
            object.put("isMerge", isMerge);

            object.put("isProd", InnerHorn.isDebug);
        } catch (Throwable th) {
            if (InnerHorn.isDebug) {
                th.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 生成上报json
     *
     * @param logs 上报log
     * @return 返回总的上报Json
     */
    static String buildTotalJsonContent(Context context, JSONArray logs, String source, boolean isMerge) {
        // A null logs array returns an empty string without building env.
        if (logs == null) {
            return "";
        }
        return innerBuildTotalJsonContent(context, logs, source, isMerge);
    }

    /**
     * 生成上报json，同上。
     */
    static String buildTotalJsonContent(Context context, JSONObject log, String source, boolean isMerge) {
        if (log == null) {
            return "";
        }
        // Wraps the single log in a one-element array so both overloads send the same body shape,
        // with "logs" always an array.
        JSONArray logArray = new JSONArray();
        logArray.put(log);
        return innerBuildTotalJsonContent(context, logArray, source, isMerge);
    }

    private static String innerBuildTotalJsonContent(Context context, JSONArray logArray, String source, boolean isMerge) {
        JSONObject body = new JSONObject();
        // Stays empty if any put or toString throws.
        String result = "";
        try {
            body.put("category", REPORT_CATEGORY);
            body.put("env", buildEnvItem(context, source, isMerge));
            body.put("logs", logArray);
            result = body.toString();
        } catch (Throwable th) {
            if (InnerHorn.isDebug) {
                th.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 生成上报log Json
     *
     * @return log项json
     */
    static JSONObject buildLogItem(Context context, HornCacheCenter cacheCenter, String configName, String eTag) {
        JSONObject object = new JSONObject();
        try {
            object.put("configName", configName);
            // If cacheCenter is null, this line throws and is caught, leaving an item with only
            // configName.
            object.put("configVersion", cacheCenter.obtainVersion(configName));
            object.put("eTag", eTag);
        } catch (Throwable th) {
            if (InnerHorn.isDebug) {
                th.printStackTrace();
            }
        }
        return object;
    }


    /**
     * 得到的上报 {@link #buildLogItem}之间的configName
     */
    static String getLogItemConfigName(JSONObject item) {
        // A null item, or one without configName, returns an empty string instead of throwing.
        try {
            return item.getString("configName");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 得到网络类型
     *
     * @return 网络类型
     */
    static String getNetWork(Context context) {
        // Maps NetworkUtils codes to labels; any code not listed, such as 1, reports "Unknown".
        switch (NetworkUtils.getNetworkType2(context)) {
            case -1:
                return "无网络";
            case 0:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "Unknown";
        }
    }
}
