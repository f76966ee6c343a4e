/*
 * Builds device model and OS strings from Build fields and caches them in a preferences file, so
 * later calls read the stored value. An empty cached value is treated as missing and recomputed.
 */
package com.meituan.sankuai.erpboss.utils;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.Logger2;

public class PhoneInfo2 {
    private static final String PHONE_INFO_SETTING = "phone_info";
    private static final String KEY_MODEL = "phone_model";
    private static final String KEY_OS = "phone_os";

    /**
     * 格式，厂商_机型/型号，如：samsung_Galaxy/GT-I9500，Xiaomi_MI/2S，Xiaomi_MIX/MIX
     */
    public static String getPhoneModel() {
        SharedPrefsHelper sp = BossPreferencesManager.INSTANCE.getDefaultPreferences(PHONE_INFO_SETTING);
        String model = sp.getString(KEY_MODEL, "");
        if (TextUtils.isEmpty(model)) {
            try {
                // Each part is URL-encoded, so a name containing a space, such as "A B", becomes
                // "A+B"; if encoding fails, the model stays empty and nothing is stored.
                model = URLEncoder.encode(Build.MANUFACTURER, "utf-8")
                        + "_" + URLEncoder.encode(Build.BRAND, "utf-8")
                        + "/" + URLEncoder.encode(Build.MODEL, "utf-8");
                sp.putString(KEY_MODEL, model);
            } catch (UnsupportedEncodingException e) {
                Logger2.e(e);
            }
        }
        return model;
    }

    /**
     * 格式，系统/版本号，如：Android/4.4.2
     */
    public static String getPhoneOs() {
        SharedPrefsHelper sp = BossPreferencesManager.INSTANCE.getDefaultPreferences(PHONE_INFO_SETTING);
        String version = sp.getString(KEY_OS, "");
        if (TextUtils.isEmpty(version)) {
            try {
                version = Build.VERSION.RELEASE;
                sp.putString(KEY_OS, version);
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
        // The prefix is always added, so an empty release string still yields "Android/".
        return "Android" + "/" + version;
    }
}
