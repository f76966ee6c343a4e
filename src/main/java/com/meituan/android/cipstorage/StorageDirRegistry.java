/*
 * Calls CIPStorageCenter.getDir only for its side effect of creating the directory; the returned
 * File, or null on failure, is dropped.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

/**
 * Makes the directories a channel is going to use ready in advance.
 */
public class StorageDirRegistry {

    public static void registerDir(Context context, String channel, StorageType type, String dirName) {
        CIPStorageCenter.getDir(context, channel, dirName, type);
    }
}
