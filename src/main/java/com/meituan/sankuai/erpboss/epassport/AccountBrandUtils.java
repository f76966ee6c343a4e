/*
 * Resolves and caches the brand of the signed-in account in private SharedPreferences.
 * fetchAccountBrand always answers with the build's brand and records it together with the account
 * key. applyCachedAccountBrand reads the brand back, and resetAccountBrand clears both values.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * The brand an account belongs to. This build serves one brand, so an account's brand is the
 * build's; it is remembered for the account that last asked.
 */
public final class AccountBrandUtils {

    private static final String PREFS = "account_brand";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_BRAND = "brand";

    private AccountBrandUtils() {
    }

    public interface Callback {
        void onBrand(String brand);
    }

    /**
     * Finds the brand of the account given by tenant (may be null) and account or phone, keeps
     * it, and hands it on.
     */
    public static void fetchAccountBrand(String tenant, String account, Callback callback) {
        // Example: tenant "t1" and account "a" give the key "t1/a"; with no tenant the key is just
        // "a".
        String key = tenant == null ? account : tenant + "/" + account;
        // apply writes to disk asynchronously, so the callback can run before the preferences are
        // saved; reads in the same process still see the new value.
        prefs().edit().putString(KEY_ACCOUNT, key).putString(KEY_BRAND, AppConfig2.brand).apply();
        if (callback != null) {
            callback.onBrand(AppConfig2.brand);
        }
    }

    /**
     * The brand kept for the last account, or the build's brand when none is kept.
     */
    public static String applyCachedAccountBrand() {
        return prefs().getString(KEY_BRAND, AppConfig2.brand);
    }

    public static void resetAccountBrand() {
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return ApplicationUtils.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
