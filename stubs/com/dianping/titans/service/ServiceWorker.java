package com.dianping.titans.service;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the pages' service worker: the scopes registered for offline web bundles.
 */
public class ServiceWorker {
    final Set<String> scopes = new LinkedHashSet<>();

    public synchronized void register(String scope) {
        scopes.add(scope);
    }

    public synchronized void unregister(String scope) {
        scopes.remove(scope);
    }
}
