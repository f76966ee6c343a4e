/*
 * Wraps one private SharedPreferences file behind a lazily made singleton: callers get it through
 * getInstance, write with put, and read back with the getter that matches the type that was
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.platform.util.AppUtils2;

/**
 * Keeps the store-opening results (whether a store is bound and its poi id) across starts.
 */
public final class LocalStorage {

    private static LocalStorage instance;

    private final SharedPreferences preferences;

    private LocalStorage(Context context) {
        preferences = context.getSharedPreferences("passport_local_storage", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on first use build only one instance, which is built
     * from the context that AppUtils2.getApplication returns.
     */
    public static synchronized LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage(AppUtils2.getApplication());
        }
        return instance;
    }

    /**
     * Booleans are stored as booleans, anything else as its text.
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // A null value goes to putString as null, which SharedPreferences treats as removing
            // the key, so getString then returns the empty string.
            preferences.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
        }
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
