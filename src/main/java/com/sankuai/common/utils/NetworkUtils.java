/*
 * Answers whether the device is online and which network generation it uses, reading
 * ConnectivityManager through a shared cache. getCachedNetworkInfo keeps the last NetworkInfo for
 * up to 60 seconds. On its first successful refresh it registers a receiver whose connectivity
 * broadcasts call resetCache, which forces the next read. isConnected and getNetworkType2 both go
 * through that cache, and getNetworkType2 asks TelephonyManager only for mobile links.
 */
package com.sankuai.common.utils;

import android.content.pm.PackageManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {
    private static final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.resetCache();
        }
    };
    private static NetworkInfo cachedInfo;
    private static long lastCheckTime;
    private static volatile boolean receiverRegistered;

    /**
     * Zeroing lastCheckTime makes the next getCachedNetworkInfo call query the system again, even
     * if cachedInfo is recent.
     */
    public static void resetCache() {
        lastCheckTime = 0;
    }

    private static NetworkInfo getCachedNetworkInfo(Context context) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Refreshes when nothing is cached, after a reset, or once 60000 ms of elapsedRealtime
        // have passed. For example, a reading taken at 10,000 ms is reused at 65,000 and replaced
        // at 70,000.
        if (cachedInfo == null || lastCheckTime == 0 || elapsedRealtime - lastCheckTime >= 60000) {
            try {
                cachedInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                lastCheckTime = elapsedRealtime;
                // The flag keeps later refreshes from registering the receiver again; the
                // application context ties the receiver to the app rather than to a caller.
                if (!receiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
                    receiverRegistered = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return cachedInfo;
    }

    public static boolean isConnected(Context context) {
        boolean connected = false;
        try {
            NetworkInfo networkInfo = getCachedNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
            return connected;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    // -1: offline, 0: wifi, 1: mobile via proxy, 2..5: 2G..5G, -2: unknown
    public static int getNetworkType2(Context context) {
        if (!isConnected(context)) {
            return -1;
        }
        try {
            NetworkInfo networkInfo = getCachedNetworkInfo(context);
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 0;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Any default proxy host makes a mobile link report 1 without asking
                // TelephonyManager.
                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    return 1;
                }
                int networkType = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                // LTE goes to getNrType to tell 4G from 5G; other radio codes go through
                // mapNetworkType.
                return networkType == TelephonyManager.NETWORK_TYPE_LTE ? getNrType(context) : mapNetworkType(networkType);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Connected links that are neither Wi-Fi nor mobile, and any exception, fall through to
        // -2.
        return -2;
    }

    // An LTE connection counts as 5G when the service state reports an NR link
    private static int getNrType(Context context) {
        // Below Android Q, or without either the location or the phone-state permission, the
        // service state is not read and LTE counts as 4.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return 4;
        }
        try {
            String serviceState = String.valueOf(((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getServiceState());
            // Searches the ServiceState's string form for an nrState of NOT_RESTRICTED or
            // CONNECTED; any other text, or a thrown error, leaves 4.
            if (serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED")) {
                return 5;
            }
            return 4;
        } catch (Throwable th) {
            return 4;
        }
    }

    /**
     * Groups raw TelephonyManager network type codes into the generation buckets 2 to 5 used by
     * getNetworkType2; a code not listed returns -2.
     */
    private static int mapNetworkType(int networkType) {
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 3;
            case 13:
            case 18:
            case 19:
                return 4;
            case 20:
                return 5;
            default:
                return -2;
        }
    }
}
