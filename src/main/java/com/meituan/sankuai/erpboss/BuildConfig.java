package com.meituan.sankuai.erpboss;

/**
 * The build's settings, as the Android build would generate them for this app: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.sankuai.erpboss";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
