package com.dianping.titans.shark;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the web container's Shark (long-link) network: it holds the HTTP client a page's
 * "shark" requests go through. The app sets the client; without one the shark API is not
 * supported.
 */
public final class SharkManager {
    private static final SharkManager INSTANCE = new SharkManager();
    private OkHttpClient client;

    public static SharkManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
