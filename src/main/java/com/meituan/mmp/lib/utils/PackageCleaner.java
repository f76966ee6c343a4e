/*
 * Deletes stale entries from the mmp_temp folder in the cache directory.
 */
package com.meituan.mmp.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears what mini programs left in their temporary folder once a launch has finished loading.
 */
public final class PackageCleaner {

    private PackageCleaner() {
    }

    public static void clean(Context context) {
        // listFiles returns null when the folder is missing or unreadable, and the loop condition
        // handles that case.
        File[] files = new File(context.getCacheDir(), "mmp_temp").listFiles();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].lastModified() < dayAgo) {
                // Only top-level entries are checked. File.delete fails on a non-empty directory,
                // and its result is ignored.
                files[i].delete();
            }
        }
    }
}
