package com.dianping.titans.service;

import android.webkit.WebView;

/**
 * Stand-in that finds the service worker of a page: one worker for all pages, found once a scope
 * is registered.
 */
public final class ServiceWorkerManager {
    static final ServiceWorker WORKER = new ServiceWorker();

    private ServiceWorkerManager() {
    }

    public static ServiceWorker get(WebView webView) {
        synchronized (WORKER) {
            return WORKER.scopes.isEmpty() ? null : WORKER;
        }
    }
}
