package com.meituan.mmp.lib.model;

import org.json.JSONObject;

/**
 * Stand-in for the mini-program SDK's API event: one call from a page, its API name, parameters
 * and the id of the page's callback.
 */
public class Event {
    private final String name;
    private final JSONObject params;
    private final String callbackId;

    public Event(String name, JSONObject params, String callbackId) {
        this.name = name;
        this.params = params;
        this.callbackId = callbackId;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
