/*
 * An enum singleton whose init must run, with a context, before any getter is used. init keeps the
 * application context, and every getter wraps it in a new SharedPrefsHelper for a file name.
 */
package com.meituan.sankuai.erpboss.preferences;

import android.content.Context;

import unnamed.AccountManager;

/**
 * Hands out the app's preference files: the default ones are shared by every account, the person
 * ones are kept apart per signed-in account.
 */
public enum BossPreferencesManager {
    INSTANCE;

    private Context context;

    /**
     * Storing the application context instead of the caller's context avoids holding an Activity
     * for the life of the process.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The app's default preferences file.
     */
    public SharedPrefsHelper getDefaultPreferences() {
        return getDefaultPreferences(null);
    }

    /**
     * The name is passed through unchanged. The no-argument form passes null, which leaves the
     * choice of file to SharedPrefsHelper.
     */
    public SharedPrefsHelper getDefaultPreferences(String name) {
        return new SharedPrefsHelper(context, name);
    }

    /**
     * The current account's preferences file.
     */
    public SharedPrefsHelper getPersonPreferences() {
        return getPersonPreferences("person");
    }

    public SharedPrefsHelper getPersonPreferences(String name) {
        // The file name embeds the account id read at call time, so account 42 with name "person"
        // gives "account_42_person". A helper obtained before the account changes keeps pointing
        // at the old account's file.
        return new SharedPrefsHelper(context, "account_" + AccountManager.getInstance().getAccountId() + "_" + name);
    }
}
