/*
 * Static accessors for payment reminder state kept in the default preferences. For both the
 * coming-expired dialog and the upgrade dialog they hold a stored day count and a shown flag, plus
 * the upgrade "do not show again" flag and its time. PaymentRemindFilter reads these to decide
 * whether a remind passes. Each getter has a fixed default for when nothing is stored.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;

/**
 * 缴费信息存取
 *
 */

public class PaymentInfoPrefs {

    /**
     * Resolved once when the class is first loaded, so every accessor uses the same helper.
     */
    private static final SharedPrefsHelper preferences = BossPreferencesManager.INSTANCE.getDefaultPreferences();

    /**
     * 即将到期所在天数
     */
    public static int getComingExpiredTime() {
        // The Integer.MAX_VALUE default is not expected to equal a real day count, so
        // shouldShowDialog in PaymentRemindFilter does not match it.
        return preferences.getInt("payment_info_coming_expired_time", Integer.MAX_VALUE);
    }

    public static void setComingExpiredTime(int time) {
        preferences.putInt("payment_info_coming_expired_time", time);
    }

    /**
     * 即将到期Dialog是否已经展示
     */
    public static boolean isComingExpiredDialogShown() {
        boolean shown = preferences.getBoolean("payment_info_coming_expired_show_dialog_over", false);
        return shown;
    }

    public static void setComingExpiredDialogShown(boolean isDialogShown) {
        preferences.putBoolean("payment_info_coming_expired_show_dialog_over", isDialogShown);
    }

    /**
     * 可升级 所在天数，已使用的天数
     */
    public static int getUpgradeTime() {
        // Same Integer.MAX_VALUE default as the coming-expired count; PaymentRemindFilter compares
        // this value with used days.
        return preferences.getInt("payment_info_upgrade_time", Integer.MAX_VALUE);
    }

    public static void setUpgradeTime(int time) {
        preferences.putInt("payment_info_upgrade_time", time);
    }

    /**
     * 可升级Dialog是否已经展示
     */
    public static boolean isUpgradeDialogShown() {
        boolean shown = preferences.getBoolean("payment_info_upgrade_show_dialog_over", false);
        return shown;
    }

    public static void setUpgradeDialogShown(boolean isDialogShown) {
        preferences.putBoolean("payment_info_upgrade_show_dialog_over", isDialogShown);
    }

    /**
     * 用户选择升级提示不再显示的时间，这里以9个月为限制
     */
    public static long getUpgradeNotShowTime() {
        // Returns Long.MAX_VALUE when no time is stored; isUpgradeRemind writes -1 here when it
        // clears an expired opt-out.
        return preferences.getLong("payment_info_upgrade_not_show_time", Long.MAX_VALUE);
    }

    public static void setUpgradeNotShowTime(long time) {
        preferences.putLong("payment_info_upgrade_not_show_time", time);
    }

    /**
     * 用户是否选择不再显示，这里以9个月为限制
     */
    public static boolean isUpgradeNotShowDialog() {
        return preferences.getBoolean("payment_info_upgrade_not_show_dialog", false);
    }

    public static void setUpgradeNotShowDialog(boolean isNotShowDialog) {
        preferences.putBoolean("payment_info_upgrade_not_show_dialog", isNotShowDialog);
    }
}
