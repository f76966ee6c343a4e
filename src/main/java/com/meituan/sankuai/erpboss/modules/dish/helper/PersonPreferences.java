/*
 * Every call opens the same private preferences file through the application context and builds
 * the key at that moment, so a change of account takes effect on the next read or write.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import unnamed.AccountManager;

/**
 * Dish-editing preferences kept per signed-in account: each key is prefixed with the account key,
 * so two accounts on one device keep their own last category and editing switches.
 */
public final class PersonPreferences {

    private static final String FILE = "dish_person_preferences";

    private PersonPreferences() {
    }

    private static SharedPreferences prefs() {
        return ApplicationUtils.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String personKey(String key) {
        String account = AccountManager.getInstance().getAccountKey();
        // Example: account "a1" and key "cate" give "a1_cate". With no account key the bare key is
        // used, and every call made while none is set shares it.
        return TextUtils.isEmpty(account) ? key : account + "_" + key;
    }

    /**
     * Whether the account's switch under key is on; a key never written counts as off.
     */
    public static boolean containsPersonKey(String key) {
        return prefs().getBoolean(personKey(key), false);
    }

    public static void putPersonBoolean(String key, boolean value) {
        // apply writes to disk later, but reads see the value at once.
        prefs().edit().putBoolean(personKey(key), value).apply();
    }

    public static String getPersonString(String key, String defValue) {
        return prefs().getString(personKey(key), defValue);
    }

    public static void putPersonString(String key, String value) {
        prefs().edit().putString(personKey(key), value).apply();
    }

    public static int getPersonInt(String key, int defValue) {
        return prefs().getInt(personKey(key), defValue);
    }

    public static void putPersonInt(String key, int value) {
        prefs().edit().putInt(personKey(key), value).apply();
    }
}
