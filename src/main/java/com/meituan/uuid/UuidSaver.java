/*
 * Persists a UUID asynchronously through up to four UuidHelper store calls, chosen by a bit mask,
 * and skips any store that already accepted the same value. One singleton owns one executor
 * obtained from JarvisExecutors, so every write runs off the caller's thread. The static
 * uuidsByType map records, per bit, the last UUID a store call reported as saved. isCached reads
 * it before each write, and it is updated only after a successful write.
 */
package com.meituan.uuid;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.Executor;

/**
 * Uuid存取类
 */
class UuidSaver {

    private Executor saveExecutor;
    /**
     * Keyed by the bit value (2, 4, 8 or 16), it holds the last UUID that store accepted. It
     * starts empty, so the first write for every bit is attempted.
     */
    private static volatile SparseArray<String> uuidsByType = new SparseArray<>();

    private UuidSaver() {
        // The executor is created once, because the constructor runs only through InstanceHolder.
        saveExecutor = JarvisExecutors.newExecutorService("uuid-save-executor");
    }

    static UuidSaver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Bit 16 is not set, so the UuidHelper.saveByFiles branch never runs from this entry point.
     */
    void save(final Context context, final String uuid) {
        // 14 = 2 | 4 | 8
        saveUuid(context, uuid, 14);
    }

    // type 为位标记：2、4、8、16 各对应一种存储方式
    void saveUuid(final Context context, final String uuid, final int type) {
        // An invalid UUID returns before any task is queued, so nothing reaches the executor.
        if (!UuidHelper.isValidUuid(uuid)) {
            return;
        }

        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!UuidHelper.isValidUuid(uuid)) {
                    return;
                }

                // Each bit is tested on its own, so type 6 (2|4) runs the first two blocks and
                // skips the last two. A null context skips every write, but the task is still
                // queued.
                if (context != null && (type & 2) == 2 &&
                        !isCached(uuid, 2)) {
                    if (UuidHelper.saveByAssets(context, uuid)) {
                        // The cache is updated only on success, so a failed write is tried again
                        // on a later call with the same UUID.
                        uuidsByType.put(2, uuid);
                    }
                }
                if (context != null && (type & 4) == 4 &&
                        !isCached(uuid, 4)) {
                    if (UuidHelper.saveBySdcard(context, uuid)) {
                        uuidsByType.put(4, uuid);
                    }
                }
                if (context != null && (type & 8) == 8 &&
                        !isCached(uuid, 8)) {
                    if (UuidHelper.saveBySystemSettings(context, uuid)) {
                        uuidsByType.put(8, uuid);
                    }
                }
                if (context != null && (type & 16) == 16 &&
                        !isCached(uuid, 16)) {
                    if (UuidHelper.saveByFiles(context, uuid)) {
                        uuidsByType.put(16, uuid);
                    }
                }
            }
        });

    }

    /**
     * True only when the store for this bit last accepted exactly this uuid. An absent or
     * different entry means the write goes ahead.
     */
    private static boolean isCached(String uuid, int type) {
        return TextUtils.equals(uuid, uuidsByType.get(type));
    }

    private static class InstanceHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so there is a
         * single instance and executor without explicit locking.
         */
        private static final UuidSaver instance = new UuidSaver();
    }
}
