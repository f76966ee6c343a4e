/*
 * Reports whether the device's active network is currently available, using the application's
 * ConnectivityManager.
 */
package com.meituan.sankuai.erpboss.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meituan.sankuai.erpboss.BossApplication;

import unnamed.Logger2;

/**
 * Net work utils
 */
public class NetWorkUtils {
    
    /**
     * 返回是否处于联网状态
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        // Stays false when the service is missing, when there is no active network info, or when
        // the lookup throws, so any of these cases reads as offline.
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) BossApplication.instance.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                isConnected = cm.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return isConnected;
    }
}
