/*
 * Reads the host app's version code and does typed lookups in an object map, falling back to a
 * default instead of throwing.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;

import java.util.Map;

import unnamed.BizPayLogger;

public final class MTBizPayCommonUtils {
    public static int getAppVersionCode2(Context context) {
        try {
            String packageName = context.getApplicationContext().getPackageName();
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable e) {
            BizPayLogger.error("MTBizPayCommonUtils getAppVersionCode() error, {0}", e);
            return -1;
        }
    }

    /**
     * Returns the version code as decimal text, for example "-1" when the lookup fails.
     */
    public static String getAppVersionName(Context context) {
        return String.valueOf(getAppVersionCode2(context));
    }

    @SuppressWarnings("unchecked")
    public static <T> T getMapValue(Map<String, Object> map, String key, T defaultValue) {
        try {
            if (map != null && map.containsKey(key)) {
                // A key present with a null value returns null, not defaultValue; the cast is
                // unchecked, so a wrong type surfaces only where the caller uses the result as T.
                return (T) map.get(key);
            }
        } catch (Throwable e) {
        }

        return defaultValue;
    }
}
