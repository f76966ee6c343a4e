/*
 * Reads the device fingerprint held by the application object, falling back to "" for a null
 * context, an application that is not BossApplication, or a null fingerprint.
 */
package com.meituan.sankuai.erpboss.utils;

import android.content.Context;

import com.meituan.sankuai.erpboss.BossApplication;

/**
 * The device fingerprint the app took from its guard SDK at start, or "" before that.
 */
public final class DeviceFingerprintUtils {

    private DeviceFingerprintUtils() {
    }

    public static String getFingerprint(Context context) {
        // Going through the application context lets any context, such as an activity or service,
        // reach the same application object.
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof BossApplication) {
            String fingerprint = ((BossApplication) app).getDeviceFingerprint();
            return fingerprint == null ? "" : fingerprint;
        }
        return "";
    }
}
