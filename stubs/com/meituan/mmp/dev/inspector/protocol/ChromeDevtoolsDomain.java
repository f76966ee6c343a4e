package com.meituan.mmp.dev.inspector.protocol;

import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;

import org.json.JSONObject;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: one domain of the protocol (Network, DOMStorage) and the methods it answers.
 */
public interface ChromeDevtoolsDomain {

    String getDomainName();

    JSONObject handle(String method, JSONObject params) throws JsonRpcException;
}
