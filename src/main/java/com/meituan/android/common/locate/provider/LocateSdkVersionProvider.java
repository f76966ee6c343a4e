/*
 * Holds the app's package name and version from ApplicationInfos plus a fixed SDK version and its
 * shortened form, all shared through one lazily created instance that init can replace.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class LocateSdkVersionProvider {

    private static volatile LocateSdkVersionProvider sInstance;
    private String fullSdkVersion;
    private String shortSdkVersion;
    private String appPackageName;
    private String appVersion;

    /**
     * Builds from ContextProvider's context when init has not run; volatile plus double-checked
     * locking lets later calls skip the lock.
     */
    public static LocateSdkVersionProvider getInstance() {
        if (sInstance == null) {
            synchronized (LocateSdkVersionProvider.class) {
                if (sInstance == null) {
                    sInstance = new LocateSdkVersionProvider(ContextProvider.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any existing instance unconditionally, without taking the class lock.
     */
    public static void init(Context context) {
        sInstance = new LocateSdkVersionProvider(context);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public LocateSdkVersionProvider(Context context) {
        // With a null context or null ApplicationInfos, all four fields stay null and every getter
        // returns null.
        if (context == null) {
            return;
        }
        ApplicationInfos applicationInfos = ApplicationInfos.getInstance(context);
        if (applicationInfos == null) {
            return;
        }
        this.appPackageName = applicationInfos.platformName;
        this.appVersion = applicationInfos.platformVersion;

        this.fullSdkVersion = "1.27.3.6";
        try {
            this.shortSdkVersion = this.fullSdkVersion.substring(0, this.fullSdkVersion.lastIndexOf("."));
        } catch (Throwable e) {
            this.shortSdkVersion = this.fullSdkVersion;
        }
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getShortSdkVersion() {
        return shortSdkVersion;
    }

    public String getFullSDKVersion() {
        return this.fullSdkVersion;
    }

}
