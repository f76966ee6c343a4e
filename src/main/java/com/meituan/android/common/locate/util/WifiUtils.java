/*
 * Network state checks that each catch any Throwable, log it and answer false, so a missing
 * service or permission reads as off; a MAC format test sits beside them.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

public class WifiUtils {

    /**
     * Six colon-separated hex pairs in either case; matches() needs the whole string, so dashes or
     * extra text fail.
     */
    private static final Pattern MAC = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");

    public static boolean wifiEnabled(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm != null && wm.isWifiEnabled();
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    public static boolean wifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only the active network counts: Wi-Fi that is connected while another network is
            // active gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    public static boolean isRoaming(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.isNetworkRoaming();
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    /**
     * A six-byte MAC that is not all zeros.
     */
    public static boolean isValidMac(String mac) {
        // For example 00:1A:2b:3C:4d:5E passes, while the dashed form 00-1A-2B-3C-4D-5E fails the
        // pattern.
        return mac != null && MAC.matcher(mac).matches() && !"00:00:00:00:00:00".equals(mac);
    }
}
