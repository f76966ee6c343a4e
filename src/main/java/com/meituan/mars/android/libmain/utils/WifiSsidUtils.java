/*
 * Reads a Wi-Fi network name from a reflected wifiSsid object and decodes its raw octets with a
 * detected charset. On any failure it falls back to the platform's plain SSID string.
 */
package com.meituan.mars.android.libmain.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

public class WifiSsidUtils {

    public static String getSsid(ScanResult result) {
        try {
            Object wifiSsidObject = ReflectUtils.getField(result, "wifiSsid");
            if (wifiSsidObject != null) {
                return decodeSsid(wifiSsidObject);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        // Reached when the field is null or when reflection or decoding threw.
        return result.SSID;
    }


    // Decodes the raw SSID octets using the charset detected from the bytes.
    private static String decodeSsid(Object wifiSsidObject) throws Exception {
        if (wifiSsidObject == null) {
            throw new Exception();
        }

        byte[] ssidBytes = (byte[]) ReflectUtils.invokeMethod(wifiSsidObject, "getOctets", new Object[0]);
        String charsetName = ParcelClassLoader.detectCharset(ssidBytes, ssidBytes.length);
        return new String(ssidBytes, charsetName);
    }

    /**
     * Follows the same path as the ScanResult overload, but the object comes from a getWifiSsid
     * method call rather than a field.
     */
    public static String getSsid(WifiInfo wifiInfo) {
        try {
            Object wifiSsidObject = ReflectUtils.invokeMethod(wifiInfo, "getWifiSsid", new Object[0]);
            if (wifiSsidObject != null) {
                return decodeSsid(wifiSsidObject);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return wifiInfo.getSSID();
    }
}
