/*
 * Keeps one lazily opened preferences file and fans out its change events. The first call with a
 * non-null context opens the file and registers sChangeListener. From then on, a change to
 * "alog_upload_time" goes only to the ALog listeners, with the new value. A change to any other
 * key calls onLocateConfigChange on every config listener.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.ContextProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's settings: one preferences file whose keys (useSystemLocate, gpsMinTime, ...) the
 * locators and loaders read; a change to it is passed on to the registered listeners.
 */
public class ConfigCenter {

    private static final String SP_NAME = "locate_config";

    /**
     * Copy-on-write lists let the change callback iterate while other threads add listeners.
     */
    private static final CopyOnWriteArrayList<ConfigChangeListener> sListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ConfigChangeListener.ALogUploadListener> sALogListeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the class lock in getConfigSharePreference, and null until a context is first
     * available.
     */
    private static SharedPreferences sPreferences;

    /**
     * Kept in a static field because SharedPreferences holds change listeners only weakly; a
     * listener held nowhere else could be collected and stop receiving changes.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener sChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    if ("alog_upload_time".equals(key)) {
                        for (ConfigChangeListener.ALogUploadListener listener : sALogListeners) {
                            listener.onALogUploadTimeChange(sp.getString(key, null));
                        }
                        // Returning here keeps the upload-time key from also triggering
                        // onLocateConfigChange.
                        return;
                    }
                    for (ConfigChangeListener listener : sListeners) {
                        listener.onLocateConfigChange();
                    }
                }
            };

    /**
     * Null until the SDK has a context.
     */
    public static SharedPreferences getSharePreference() {
        return getConfigSharePreference(ContextProvider.getContext());
    }

    public static synchronized SharedPreferences getConfigSharePreference(Context context) {
        // Only the first non-null context opens the file and later contexts are ignored; the
        // synchronized check keeps the listener from being registered twice.
        if (sPreferences == null && context != null) {
            sPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sPreferences.registerOnSharedPreferenceChangeListener(sChangeListener);
        }
        return sPreferences;
    }

    public static void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null) {
            // addIfAbsent ignores a listener that is already present, so each listener is called
            // once per change.
            sListeners.addIfAbsent(listener);
        }
    }

    public static void registerALogUploadTimeChange(ConfigChangeListener.ALogUploadListener listener) {
        if (listener != null) {
            sALogListeners.addIfAbsent(listener);
        }
    }

    public interface ConfigChangeListener {

        void onLocateConfigChange();

        void onCollectConfigChange();

        void onTrackConfigChange();

        interface ALogUploadListener {
            void onALogUploadTimeChange(String info);
        }
    }
}
