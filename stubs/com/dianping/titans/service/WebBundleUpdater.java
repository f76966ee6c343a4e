package com.dianping.titans.service;

import android.content.Context;

/**
 * Stand-in for the web bundle updater: with no bundle server here, an update records the bundle's
 * scope and group in the app's preferences, registers the scope with the service worker when asked,
 * and tells the listener.
 */
public final class WebBundleUpdater {

    private WebBundleUpdater() {
    }

    public static void update(Context context, WebBundleConfig config) {
        context.getSharedPreferences("titans_web_bundle", Context.MODE_PRIVATE).edit()
                .putString(config.scope, config.group).apply();
        if (config.autoRegister) {
            ServiceWorkerManager.WORKER.register(config.scope);
        }
        if (config.listener != null) {
            config.listener.onBundleUpdated(config, null);
        }
    }
}
