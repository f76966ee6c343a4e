/*
 * Adds device fields to every analytics event map: a device id, the fixed client type android,
 * model, OS release, screen size and network type. process calls the helpers in turn and stores
 * their results under short keys. The device id comes from telephony when the platform returns a
 * non-empty one. Otherwise it is an MD5 hash of build, settings and Wi-Fi values, with a fixed
 * fallback when that fails.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class DeviceInfoInterceptor implements AnalyseInterceptor {

    public final Context mContext;

    public DeviceInfoInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public void process(Map<String, Object> event) {
        event.put("did", getDeviceId());
        event.put("ct", "android");
        event.put("dm", android.os.Build.MODEL);
        event.put("os", android.os.Build.VERSION.RELEASE);
        event.put("sc", getScreenInfo());
        event.put("net", getNetWork());
    }

    /**
     * Maps the SIM operator code to one of three carrier names, and only codes containing "460"
     * are checked. The characters at indices 3 and 4 choose the name, e.g. "46001" gives "01". Any
     * other code, or a null one, yields the empty string.
     */
    public String getOperator(TelephonyManager telephonyManager) {
        String operator = telephonyManager.getSimOperator();
        String ret = "";
        if (operator != null && operator.contains("460")) {
            operator = operator.substring(3, 5);
            if ("01".equals(operator)) {
                ret = "中国联通";
            } else if ("03".equals(operator)) {
                ret = "中国电信";
            } else if ("00".equals(operator) || "02".equals(operator)) {
                ret = "中国移动";
            }
        }
        return ret;
    }

    /**
     * Reports only the broad type of the active connection. Any other type, no active network, or
     * any thrown error yields the empty string.
     */
    public String getNetWork() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                int type = activeNetInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return "MOBILE";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getScreenInfo() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Height comes first, e.g. "1920*1080" for a portrait screen 1080 pixels wide.
        return displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
    }

    /**
     * Uses the trimmed telephony id when one is non-empty. Otherwise it hashes a string built from
     * Build field lengths, ANDROID_ID and the Wi-Fi MAC. If the telephony id cannot be read, the
     * hash is still built. If anything else throws, the result falls back to "DeviceId0".
     */
    public String getDeviceId() {
        String devid = "DeviceId" + 0;
        String telePhoneIdStr = null;
        try {
            final String SALE_KEY = "35";

            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (telephonyManager != null)
                    telePhoneIdStr = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty telephony id falls through to the hash. A non-empty one is returned
            // trimmed, so surrounding spaces never reach the event.
            if (!TextUtils.isEmpty(telePhoneIdStr)) {
                telePhoneIdStr =  telePhoneIdStr.trim();
                return telePhoneIdStr;
            }

            // Each Build field adds only the last digit of its length: a 7-character BRAND adds
            // "7" and a 12-character MODEL adds "2". The result is SALE_KEY followed by 13 digits,
            // and a null field throws, which leaves the fallback id.
            String otherStr = SALE_KEY + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;

            String androidId = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String btName = null;
            String wifiName = null;
            try {
                WifiInfo wifiInfo = wifi != null ? wifi.getConnectionInfo() : null;
                // A missing Wi-Fi service or connection info leaves the MAC null, and a read error
                // is printed and ignored. Either way the hash is still built.
                wifiName = wifiInfo != null ? wifiInfo.getMacAddress() : null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null parts are concatenated as the text "null", so the hash input is always a
            // non-null string.
            String devIdStr = telePhoneIdStr + otherStr +
                    androidId + wifiName + btName;

            // If MD5 is unavailable, the digest stays null and the fallback id is returned.
            MessageDigest localMessageDigest = null;
            try {
                localMessageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            byte[] arrayOfByte = null;
            if (localMessageDigest != null) {
                localMessageDigest.update(devIdStr.getBytes(), 0, devIdStr.length());
                arrayOfByte = localMessageDigest.digest();
            }
            if (arrayOfByte != null) {
                String strTemp = "";
                for (int i = 0; i < arrayOfByte.length; i++) {
                    int k = arrayOfByte[i];
                    // Turns the signed byte into 0–255, e.g. -1 becomes 255 and prints as "ff".
                    // Values up to 15 get a leading zero so each byte gives two hex digits, e.g.
                    // 10 gives "0a".
                    int  kk = k<0?256 - Math.abs(k):k;
                    if (kk <= 15) {
                        strTemp = strTemp + "0";
                    }
                    strTemp = strTemp + Integer.toHexString(kk);
                }
                strTemp = strTemp.toUpperCase();
                // The 16-byte MD5 digest gives 32 hex digits, and the id keeps the first 15
                // uppercase characters.
                if(strTemp.length() > 15){
                    strTemp = strTemp.substring(0, 15);
                }
                devid = strTemp.trim();
            }
        } catch (Exception e) {

        }
        return devid;
    }
}
