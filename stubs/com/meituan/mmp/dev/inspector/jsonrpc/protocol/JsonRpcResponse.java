package com.meituan.mmp.dev.inspector.jsonrpc.protocol;

import org.json.JSONObject;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: the answer to a call: its id, and its result or error.
 */
public class JsonRpcResponse {
    public Long id;
    public JSONObject result;
    public JSONObject error;
}
