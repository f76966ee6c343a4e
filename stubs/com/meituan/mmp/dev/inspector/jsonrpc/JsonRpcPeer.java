package com.meituan.mmp.dev.inspector.jsonrpc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConverter;
import unnamed.MessageSender;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: the connection to the tools, which sends calls and keeps those waiting for a response.
 */
public class JsonRpcPeer {
    private final JsonConverter converter;
    private final MessageSender sender;
    private final Map<Long, PendingRequest> pending = new ConcurrentHashMap<>();

    public JsonRpcPeer(JsonConverter converter, MessageSender sender) {
        this.converter = converter;
        this.sender = sender;
    }

    public MessageSender getWebSocket() {
        return sender;
    }

    public void invokeMethod(String method, Long id, Object params, PendingRequest.Callback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("id", id);
            message.put("params", params == null ? null : converter.convert(params, JSONObject.class));
        } catch (JSONException e) {
            return;
        }
        if (callback != null && id != null) {
            pending.put(id, new PendingRequest(callback));
        }
        sender.sendText(message.toString());
    }

    public PendingRequest getAndRemovePendingRequest(Long id) {
        return id == null ? null : pending.remove(id);
    }
}
