/*
 * Every getter and setter goes to the default preferences through prefs(), one key per value, so
 * the values outlive the process. When nothing is stored, the strings default to empty text, the
 * seconds to -1 and the valid time to 0. startMainActivity decides by AccountManager's sign-in
 * state, starts the next screen, then finishes the caller.
 */
package com.meituan.sankuai.erpboss.modules.ads;

import android.app.Activity;
import android.content.Intent;

import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;

import unnamed.AccountManager;

/**
 * The splash ad the main screen fetched last (picture, link, id, name, seconds shown and until when
 * it is valid), kept in the default preferences for the next start; and the way from the splash,
 * guide or ad screen onwards: home when signed in, sign-in otherwise.
 */
public final class AdsUtils {
    private static final String KEY_IMAGE_URL = "ads_image_url";
    private static final String KEY_REDIRECT_URL = "ads_redirect_url";
    private static final String KEY_AD_ID = "ads_id";
    private static final String KEY_AD_NAME = "ads_name";
    private static final String KEY_SHOW_SECOND = "ads_show_second";
    private static final String KEY_VALID_TIME = "ads_valid_time";

    private AdsUtils() {
    }

    /**
     * Fetched anew on every call rather than kept in a field.
     */
    private static SharedPrefsHelper prefs() {
        return BossPreferencesManager.INSTANCE.getDefaultPreferences();
    }

    public static String getImageUrl() {
        return prefs().getString(KEY_IMAGE_URL, "");
    }

    public static void setImageUrl(String url) {
        prefs().putString(KEY_IMAGE_URL, url);
    }

    public static String getRedirectUrl() {
        return prefs().getString(KEY_REDIRECT_URL, "");
    }

    public static void setRedirectUrl(String url) {
        prefs().putString(KEY_REDIRECT_URL, url);
    }

    public static String getAdId() {
        return prefs().getString(KEY_AD_ID, "");
    }

    public static void setAdId(String id) {
        prefs().putString(KEY_AD_ID, id);
    }

    public static String getAdName() {
        return prefs().getString(KEY_AD_NAME, "");
    }

    public static void setAdName(String name) {
        prefs().putString(KEY_AD_NAME, name);
    }

    /**
     * -1 means no seconds are stored; AdsActivityNew shows any value of 0 or less for its default
     * three seconds.
     */
    public static int getShowSecond() {
        return prefs().getInt(KEY_SHOW_SECOND, -1);
    }

    public static void setShowSecond(int seconds) {
        prefs().putInt(KEY_SHOW_SECOND, seconds);
    }

    /**
     * Returned exactly as setValidTime stored it, or 0 when nothing is stored.
     */
    public static long getValidTime() {
        return prefs().getLong(KEY_VALID_TIME, 0L);
    }

    public static void setValidTime(long time) {
        prefs().putLong(KEY_VALID_TIME, time);
    }

    /**
     * Leaves the start screens: the home screen for a signed-in user, the sign-in screen otherwise.
     */
    public static void startMainActivity(Activity activity) {
        if (AccountManager.getInstance().isLoggedIn()) {
            enterAfterLogin(activity);
        } else {
            AccountNavigator.startLoginActivity(activity);
        }
        // The caller is finished in both branches, so Back from the home or sign-in screen does
        // not return to the splash or ad screen.
        activity.finish();
    }

    /**
     * Opens the home screen on a fresh task once the user is signed in.
     */
    public static void enterAfterLogin(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every screen of the current task and makes home
        // its root, so this method needs no finish of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
