/*
 * Each channel maps to its own private preferences file named "cips_" plus the channel. Every
 * instance call wraps that file in a new object, so instances share data but not identity.
 * Directories are resolved statically from the context and need no instance.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The app's storage by channel: key/value pairs in the channel's own preferences, and directories
 * under files/cips/{channel} (storage types) or cache/cips/{channel} (the others).
 */
public class CIPStorageCenter {

    private final SharedPreferences prefs;

    private CIPStorageCenter(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        return new CIPStorageCenter(context.getSharedPreferences("cips_" + channel, Context.MODE_PRIVATE));
    }

    public boolean setString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, so the result
        // reflects the stored state.
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * The directory, made when missing; null when it cannot be made.
     */
    public static File getDir(Context context, String channel, String dirName, StorageType type) {
        // A null type falls back to the cache directory.
        File base = type != null && type.isStorage ? context.getFilesDir() : context.getCacheDir();
        // A null dirName gives an empty child, which resolves to the channel directory itself,
        // e.g. files/cips/{channel}.
        File dir = new File(new File(new File(base, "cips"), channel), dirName == null ? "" : dirName);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists. If a plain file sits at that path, both checks fail and the result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
