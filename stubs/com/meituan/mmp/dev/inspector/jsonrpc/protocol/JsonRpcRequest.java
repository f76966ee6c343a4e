package com.meituan.mmp.dev.inspector.jsonrpc.protocol;

import org.json.JSONObject;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: a call: its id, method and parameters, with the page, app and client it is for.
 */
public class JsonRpcRequest {
    public Long id;
    public String method;
    public JSONObject params;
    public int targetId;
    public String appId;
    public int clientId;

    public JsonRpcRequest() {
    }

    public JsonRpcRequest(Long id, String method, JSONObject params, int targetId, String appId, int clientId) {
        this.id = id;
        this.method = method;
        this.params = params;
        this.targetId = targetId;
        this.appId = appId;
        this.clientId = clientId;
    }
}
