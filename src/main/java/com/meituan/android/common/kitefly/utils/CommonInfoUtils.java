/*
 * Compares the installed version code with the one kept in private preferences, and stores the new
 * one when they differ; synchronized keeps two threads from both getting true.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells whether the common info of this app version still has to be sent: true once per version
 * code, false afterwards.
 */
public class CommonInfoUtils {

    public static synchronized boolean init(Context context) {
        try {
            long version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences prefs = context.getSharedPreferences("kitefly_common_info", Context.MODE_PRIVATE);
            // The default of -1 never matches a real version code, so the first run ever returns
            // true.
            if (prefs.getLong("version", -1) == version) {
                return false;
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a second call in this process already returns false.
            prefs.edit().putLong("version", version).apply();
            return true;
        } catch (Throwable e) {
            // Any failure, such as missing package info, answers false, so nothing is sent.
            return false;
        }
    }
}
