/*
 * Keeps the last used app id and a WebView initialization failure flag in one shared-preferences
 * file, "mmp_recent_app"; writes go through apply(), so they reach disk asynchronously.
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;

import com.meituan.mmp.main.MMPEnvHelper;

public class RecentAppStore {
    public static void setRecentAppId(String appId) {
        MMPEnvHelper.getSharedPreferences("mmp_recent_app")
                .edit().putString("mmp_recent_app_appid", appId).apply();
    }

    public static String getRecentAppId() {
        // Returns null until an id has been stored.
        return MMPEnvHelper.getSharedPreferences("mmp_recent_app")
                .getString("mmp_recent_app_appid", null);
    }

    public static void setWebViewInitError(Context context) {
        // The flag is only ever set to true here, never cleared.
        MMPEnvHelper.getSharedPreferences(context.getApplicationContext(), "mmp_recent_app")
                .edit().putBoolean("mmp_webview_init_error", true).apply();
    }

    public static boolean isWebViewInitError(Context context) {
        // Returns false until the flag has been set.
        return MMPEnvHelper.getSharedPreferences(context.getApplicationContext(), "mmp_recent_app")
                .getBoolean("mmp_webview_init_error", false);
    }
}
