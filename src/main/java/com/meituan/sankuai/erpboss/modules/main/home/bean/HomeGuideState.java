/*
 * Stores per-user guide state as bit flags packed into one integer preference under the "register"
 * key, plus an app-wide record of the app version code at which the guide was saved. Each
 * isFlagN/setFlagN pair reads the integer, tests or sets one bit, and the setter writes the whole
 * value back so the other bits survive. The method suffix equals the bit's value: 1, 2, 4, 16 and
 * 32. resetFlags clears every bit at once, and no method clears a single bit.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;

import unnamed.Logger2;

public class HomeGuideState {

    /**
     * Writing 0 drops every flag in the current user's preference store and leaves other users'
     * stores untouched.
     */
    public static void resetFlags() {
        writePreferenceInt(Define.PREF_REGISTER, 0);
    }

    /**
     * This is a read-modify-write of the shared integer, so setting a bit that is already set just
     * writes the same value back.
     */
    public static void setFlag1() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        if (((flags >> 0) & 0x01) == 0) {
            flags = flags | (0x01 << 0);
        }
        writePreferenceInt(Define.PREF_REGISTER, flags);
    }

    public static boolean isFlag2() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        return ((flags >> 1) & 0x01) == 0x01;
    }

    public static void setFlag2() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        if (((flags >> 1) & 0x01) == 0) {
            flags = flags | (0x01 << 1);
        }
        writePreferenceInt(Define.PREF_REGISTER, flags);
    }

    public static boolean isFlag16() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        return ((flags >> 4) & 0x01) == 0x01;
    }

    /**
     * For example, a stored 3 (bits 0 and 1) becomes 3 | 16 = 19.
     */
    public static void setFlag16() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        if (((flags >> 4) & 0x01) == 0) {
            flags = flags | (0x01 << 4);
        }
        writePreferenceInt(Define.PREF_REGISTER, flags);
    }

    public static boolean isFlag32() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        return ((flags >> 5) & 0x01) == 0x01;
    }

    public static void setFlag32() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        if (((flags >> 5) & 0x01) == 0) {
            flags = flags | (0x01 << 5);
        }
        writePreferenceInt(Define.PREF_REGISTER, flags);
    }


    public static boolean isFlag4() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        return ((flags >> 2) & 0x01) == 0x01;
    }

    public static void setFlag4() {
        int flags = readPreferenceInt(Define.PREF_REGISTER);
        if (((flags >> 2) & 0x01) == 0) {
            flags = flags | (0x01 << 2);
        }

        writePreferenceInt(Define.PREF_REGISTER, flags);
    }

    /**
     * The store is picked by the logged-in user's part key, so each user's flags are kept apart; a
     * missing key reads as 0, meaning all flags are clear.
     */
    private static int readPreferenceInt(String key) {
        return BossPreferencesManager.INSTANCE.getDefaultPreferences(EPassportSDK.getInstance().getUser(BossApplication.instance).getPartKey()).getInt(key, 0);
    }

    private static void writePreferenceInt(String key, int val) {
        BossPreferencesManager.INSTANCE.getDefaultPreferences(EPassportSDK.getInstance().getUser(BossApplication.instance).getPartKey()).put(key, Integer.valueOf(val));
    }


    @SuppressLint("WrongConstant")
    public static void saveGuideVersionCode() {
        // Unlike the flags, the version code goes to the default store with no user key, so all
        // users share it.
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put(Define.PREF_GUIDE_VERSION_CODE, Integer.valueOf(getAppVersionCode()));
    }

    public static int getAppVersionCode() {
        // Stays 0 when the package lookup throws, so a failed lookup returns the same value that
        // getSavedVersionCode returns when nothing was saved.
        int appVerCode = 0;
        PackageManager pm = BossApplication.instance.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(BossApplication.instance.getPackageName(), 0);
            appVerCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e(e);
        }
        return appVerCode;
    }

    @SuppressLint("WrongConstant")
    public static int getSavedVersionCode() {
        // Returns 0 when no version code has been saved yet.
        return BossPreferencesManager.INSTANCE.getDefaultPreferences().getInt(Define.PREF_GUIDE_VERSION_CODE, 0);
    }


    public static class Define {

        public static final String PREF_REGISTER = "register";
        public static final String PREF_GUIDE_VERSION_CODE = "SHOW_GUIDE_BOSS_VERSION_CODE";
    }
}
