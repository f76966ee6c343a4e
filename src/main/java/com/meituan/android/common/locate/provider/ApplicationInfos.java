/*
 * Lazily creates one process-wide record of the package name and version from the first non-null
 * context. The app key is held in a separate static field that is set and read on its own.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's package name and version as the location server is told them, and the app key
 * the server requests are made with.
 */
public class ApplicationInfos {

    private static volatile ApplicationInfos sInstance;
    private static volatile String sAppAuthKey = "";

    public final String platformName;
    public final String platformVersion;

    private ApplicationInfos(Context context) {
        platformName = context.getPackageName();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(platformName, 0);
            // A missing versionName or a failed lookup leaves the version as an empty string,
            // never null.
            version = info.versionName == null ? "" : info.versionName;
        } catch (Throwable ignored) {
            // An app the package manager does not know has no version.
        }
        platformVersion = version;
    }

    public static ApplicationInfos getInstance(Context context) {
        // Uses double-checked locking on a volatile field. A null context before the instance
        // exists returns null without creating it.
        if (sInstance == null && context != null) {
            synchronized (ApplicationInfos.class) {
                if (sInstance == null) {
                    sInstance = new ApplicationInfos(context);
                }
            }
        }
        return sInstance;
    }

    public static void setAppAuthkey(String authKey) {
        // Null is stored as an empty string, so getAppAuthkey never returns null.
        sAppAuthKey = authKey == null ? "" : authKey;
    }

    public static String getAppAuthkey() {
        return sAppAuthKey;
    }

    /**
     * The app names no city of its own, so the server picks it from the fix (-1).
     */
    public static int getRequestCityid() {
        return -1;
    }
}
