package com.meituan.mmp.dev.inspector.jsonrpc;

import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcResponse;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: a request sent to the tools that waits for its response.
 */
public class PendingRequest {

    public interface Callback {
        void onResponse(JsonRpcPeer peer, JsonRpcResponse response);
    }

    public final Callback callback;

    public PendingRequest(Callback callback) {
        this.callback = callback;
    }
}
