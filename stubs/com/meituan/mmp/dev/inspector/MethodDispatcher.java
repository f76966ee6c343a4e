/*
 * Routes "Domain.method" to the first domain named by the text before the first dot; a method
 * without a dot looks for "", and no match throws METHOD_NOT_FOUND.
 */
package com.meituan.mmp.dev.inspector;

import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsDomain;

import java.util.List;

import org.json.JSONObject;

import unnamed.JsonConverter;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: hands a method ("Domain.method") to its domain.
 */
public class MethodDispatcher {
    private final List<ChromeDevtoolsDomain> domains;

    public MethodDispatcher(JsonConverter converter, List<ChromeDevtoolsDomain> domains) {
        this.domains = domains;
    }

    public JSONObject dispatch(JsonRpcPeer peer, String method, JSONObject params) throws JsonRpcException {
        String domain = method == null ? "" : method.substring(0, Math.max(0, method.indexOf('.')));
        for (ChromeDevtoolsDomain d : domains) {
            if (d.getDomainName().equals(domain)) {
                return d.handle(method, params);
            }
        }
        throw new JsonRpcException(new JsonRpcError(JsonRpcError.ErrorCode.METHOD_NOT_FOUND, method));
    }
}
