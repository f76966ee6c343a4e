/*
 * Decides whether a configuration check may run now. Two app variants never run it. A stored flag
 * blocks it for the rest of the day it was stamped, and is cleared once the day has changed. A
 * dialog shown under ten minutes ago also blocks it.
 */
package com.meituan.sankuai.erpboss.modules.main;

import android.text.format.Time;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;

import unnamed.Logger2;

public class ConfigChecker {
    public static boolean shouldCheckConfig() {
        if (AppConfig2.isSabao() || AppConfig2.isDeli()) {
            return false;
        }
        //当天多次检测返回值
        SharedPrefsHelper prefsHelper = BossPreferencesManager.INSTANCE.getDefaultPreferences();
        // The flag and its timestamp are read from the same default preferences, under separate
        // keys.
        Long lastCheckTime = prefsHelper.getLongOrZero("s_k_l_s_t_n_r_t");
        if (prefsHelper.getBoolean("s_k_l_s_t_n_r", false)) {
            if (isSameDay(lastCheckTime)) {
                Logger2.debug("ConfigChecker", "isSameDay,return don't check.");
                return false;
            } else {
                Logger2.debug("ConfigChecker", "is NOT SameDay,reset.");
                // Only the flag is reset. The timestamp is left for whatever code sets the flag
                // again.
                prefsHelper.putBoolean("s_k_l_s_t_n_r", false);
            }
        }

        //上次弹窗时间
        long lastShowDialogTime = prefsHelper.getLongOrZero("s_k_L_s_r_d_t");
        long now = System.currentTimeMillis();
        Logger2.debug("ConfigChecker", "now - lastShowDialogTime," + (now - lastShowDialogTime));
        // The window is 10*60*1000 = 600000 ms. With a dialog stored at 12:00 and a check at
        // 12:05, the gap is 300000, which is under the window, so the method returns false.
        if (now - lastShowDialogTime < 10 * 60 * 1000) {
            Logger2.debug("ConfigChecker", "is IN check interval，don\'t check");
            return false;
        }
        return true;
    }

    /**
     * Uses android.text.format.Time in the default time zone and compares only year, month and day
     * of month. Times on different dates within one hour of each other across midnight therefore
     * count as different days.
     */
    private static boolean isSameDay(long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;
        time.set(System.currentTimeMillis());
        return (thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay);
    }
}
