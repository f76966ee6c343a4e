package com.meituan.mmp.dev.inspector.network;

import unnamed.NetworkSupport;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: whether the tools asked to see the mini program's requests.
 */
public class NetworkPeerManager {
    private final NetworkSupport.RequestContext context;
    private volatile boolean enabled;

    public NetworkPeerManager(NetworkSupport.RequestContext context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
