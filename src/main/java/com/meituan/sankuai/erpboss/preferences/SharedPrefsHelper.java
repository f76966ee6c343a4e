/*
 * Wraps one SharedPreferences file. The constructor opens either a named private file or the app's
 * default file and keeps a single Editor. Reads go straight to the preferences, while every put or
 * remove goes through that shared Editor and is written out at once by commitEditor. The OrZero,
 * OrEmpty and OrFalse getters pass a fixed default to the matching typed getter.
 */
package com.meituan.sankuai.erpboss.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 封装了SharedPreferences的操作
 */
public class SharedPrefsHelper {

    private SharedPreferences preferences;
    /**
     * Created once and reused by every write, and each write is flushed immediately, so nothing is
     * batched across calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * 构造SharedPreferences操作对象
     *
     * @param context
     * @param sharedPrefsName SharedPreferences文件的名字，如果为空，则调用PreferenceManager，使用“包名_preferences”为名字
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPrefsHelper(Context context, String sharedPrefsName) {
        preferences = getPreferences(context, sharedPrefsName);
        editor = preferences.edit();
    }

    private SharedPreferences getPreferences(Context context, String file) {
        // A null or empty name falls back to the default preferences file rather than opening a
        // file with an empty name.
        if (TextUtils.isEmpty(file)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getStringOrEmpty(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Returns a boxed Long, unlike getInt and getBoolean.
     */
    public Long getLongOrZero(String key) {
        return getLong(key, 0L);
    }

    public Long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBooleanOrFalse(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        commitEditor(editor);
    }

    /**
     * The value is unboxed, so a null Integer throws NullPointerException; putBoolean behaves the
     * same with a null Boolean.
     */
    public void putInt(String key, Integer value) {
        editor.putInt(key, value);
        commitEditor(editor);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        commitEditor(editor);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        commitEditor(editor);
    }

    /**
     * Writes a String, Integer, Long or Boolean by its type; other values are written as text.
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            // Float, Double, String and any other object are stored as their String.valueOf text.
            // A null value is written as a null string, which SharedPreferences treats like
            // remove.
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public void remove(String key) {
        editor.remove(key);
        commitEditor(editor);
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously on API 9 and later; below that only commit, which
        // blocks until written, is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
