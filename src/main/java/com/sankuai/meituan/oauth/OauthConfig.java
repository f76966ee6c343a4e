/*
 * Reads the app's sign-in and share platform keys from the application's meta-data. Each getter
 * passes one fixed key to metaData, and every lookup asks the package manager again.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's keys at the sign-in and share platforms, read from the application's meta-data
 * ("oauth.qq.appid", "oauth.sina.appid" …); empty when the app declares none.
 */
public class OauthConfig {

    public static String getQqAppId(Context context) {
        return metaData(context, "oauth.qq.appid");
    }

    public static String getTencentAppId(Context context) {
        return metaData(context, "oauth.tencent.appid");
    }

    public static String getSinaAppId(Context context) {
        return metaData(context, "oauth.sina.appid");
    }

    public static String getSinaExtraParam(Context context) {
        return metaData(context, "oauth.sina.extra");
    }

    public static String getWeixinAppId(Context context) {
        return metaData(context, "oauth.weixin.appid");
    }

    public static String getWeixinAppSecret(Context context) {
        return metaData(context, "oauth.weixin.secret");
    }

    public static String getWeixinExtraParam(Context context) {
        return metaData(context, "oauth.weixin.extra");
    }

    /**
     * Looks up this app's own package with its meta-data. A missing package, meta-data or key
     * gives "", and a non-string value comes back as its text, e.g. an integer 1234 as "1234".
     */
    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
