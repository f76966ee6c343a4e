/*
 * Reads and writes string and long values by key through a settings object built once in the
 * constructor under a fixed name. Each accessor returns a fallback (false, null or -1) when that
 * object or the key is null.
 */
package com.meituan.android.common.dfingerprint.store;

import android.content.Context;

import com.meituan.android.cipstorage.n;

/**
 * base class for storage to SharedPref
 *
 */
public class BaseSharedPref {

    protected Context mContext = null;
    private String mPath = null;
    private n settings = null;

    protected BaseSharedPref(Context ctx, String path) {
        // With a null context, settings stays null, so every later call takes its fallback path.
        if (ctx == null) {
            return;
        }

        if (path != null && !"".equals(path)) {
            this.mPath = path;
        }

        mContext = ctx;
        settings = n.a(ctx, "sec_dfp_settings", 2);
    }

    /**
     * Writes and clear lock this instance, but reads do not.
     */
    protected synchronized void clear(String key) {
        if (settings == null || key == null) {
            return;
        }

        settings.b(key);

    }

    public synchronized boolean writeString(String key, String value) {
        if (settings == null || key == null || value == null) {
            return false;
        }

        return settings.a(key, value);
    }

    public synchronized boolean writeLong(String key, Long value) {
        if (settings == null || key == null) {
            return false;
        }

        return settings.a(key, value.longValue());
    }

    public String readString(String key) {
        if (settings == null || key == null) {
            return null;
        }

        return settings.b(key, (String) null);
    }

    public long readLong(String key) {
        if (settings == null || key == null) {
            // The -1 returned here is the same value passed to the lookup below.
            return -1;
        }

        return settings.b(key, (long) -1);
    }
}
