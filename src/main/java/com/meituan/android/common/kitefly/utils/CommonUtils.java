/*
 * Small helpers: whether the active network is a connected Wi-Fi network, and the current process
 * name through ProcessUtils2.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sankuai.common.utils.ProcessUtils2;

public class CommonUtils {

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager or no active network both end in false.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String obtainProcessName(Context context) {
        return ProcessUtils2.getProcessName(context);
    }
}
