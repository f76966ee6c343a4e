/*
 * Reports the device's current connection using Android system services: whether a network is
 * available, a readable connection name, and a numeric code for WiFi or the mobile generation. The
 * connectivity and telephony services are looked up lazily from the stored context and then
 * cached. Failures are caught and turned into "unknown" or 0 instead of exceptions.
 */
package com.dianping.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkHelper {
  /**
   * Used only to look up services; it may be null, in which case the lookups catch the error and
   * return null.
   */
  private Context context;
  private ConnectivityManager connectivityManager;
  private TelephonyManager telephonyManager;

  public NetworkHelper(Context context) {
    this.context = context;
  }

  /**
   * False for a null context, no active network, or any exception.
   */
  public static boolean isNetworkAvailable(Context context) {
    try {
      if (context != null) {
        ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
          return info.isAvailable();
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * Caches the service after the first successful lookup. On failure, such as a null context, it
   * returns null and tries again on the next call.
   */
  protected ConnectivityManager getConnectivityManager() {
    if (connectivityManager == null) {
      try {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      } catch (Exception e) {
      }
    }
    return connectivityManager;
  }

  /**
   * Same lazy lookup as getConnectivityManager, for the telephony service.
   */
  protected TelephonyManager getTelephonyManager() {
    if (telephonyManager == null) {
      try {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Exception e) {
      }
    }

    return telephonyManager;
  }

  /**
   * 获取网络连接方式名称
   *
   * @return 网络类型
   */
  public String getNetworkName() {

    try {
      ConnectivityManager connectivity = getConnectivityManager();
      if (connectivity == null) {
        return "unknown";
      }

      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info == null)
        return "unknown";

      switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI: {
          return "wifi";
        }
        case ConnectivityManager.TYPE_MOBILE:
          // Mobile names include the subtype and extra info; a null extra value prints as text,
          // e.g. "mobile(LTE,null)".
          return "mobile(" + info.getSubtypeName() + "," + info.getExtraInfo() + ")";
        default:
          break;
      }

      // Other types fall back to the platform's type name.
      return info.getTypeName();
    } catch (Exception e) {
      e.printStackTrace();
      return "unknown";
    }
  }

  /**
   * 0(none), 1(wifi), 2(2G), 3(3G), 4(4G)
   */
  public int getNetworkTypeCode() {
    // Returns 0 when there is no service, no active network, a mobile subtype not listed below, or
    // an exception. A null telephony service throws inside the try and also gives 0.
    ConnectivityManager connectivity = getConnectivityManager();
    if (connectivity == null) {
      return 0;
    }

    try {
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info == null)
        return 0;

      switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI: {
          return 1;
        }
        case ConnectivityManager.TYPE_MOBILE:
          switch (getTelephonyManager().getNetworkType()) {
            // '~2G' -> 2G.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:// IDEN is a 2G phone standard that allows push to talk).
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
              return 2;
            // '~3G' -> 3G.
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              return 3;
            // '~4G' -> 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
              return 4;
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }
}
