/*
 * Wraps a CIPStorageCenter store named "KL_BIZ_PAY_SDK_CHANNEL" for string reads and writes; init
 * must run before putString or getString touch the store.
 */
package com.meituan.android.bizpaysdk.utils;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelStorage {
    /**
     * Static, so the store opened by init is shared by every ChannelStorage object, not only the
     * one that called init.
     */
    private static CIPStorageCenter storage;
    private static LazyValue<ChannelStorage> instanceHolder = new LazyValue<ChannelStorage>() {
        @Override
        protected ChannelStorage create() {
            return this.createChannelStorage();
        }

        protected ChannelStorage createChannelStorage() {
            return new ChannelStorage();
        }
    };
    private AtomicBoolean initialized = new AtomicBoolean(false);

    ChannelStorage() {
    }

    public static ChannelStorage getInstance() {
        return instanceHolder.get();
    }

    public void init(Application application) {
        // The flag turns later init calls into no-ops, so the store stays bound to the application
        // passed first.
        if (!this.initialized.get()) {
            this.initialized.set(true);
            if (storage == null) {
                storage = CIPStorageCenter.instance(application, "KL_BIZ_PAY_SDK_CHANNEL");
            }

        }
    }

    public boolean putString(String key, String value) {
        return storage != null ? storage.setString(key, value) : false;
    }

    /**
     * Before init this returns null rather than defaultValue.
     */
    public String getString(String key, String defaultValue) {
        return storage != null ? storage.getString(key, defaultValue) : null;
    }
}
