package com.meituan.mmp.dev.inspector.protocol.module;

import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.inspector.network.NetworkPeerManager;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsDomain;

import org.json.JSONObject;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: the Network domain, which the tools may enable and disable; no request is reported here.
 */
public class Network {
    private final NetworkPeerManager peerManager;

    public Network(NetworkPeerManager peerManager) {
        this.peerManager = peerManager;
    }

    public ChromeDevtoolsDomain bind(final JsonRpcPeer peer) {
        return new ChromeDevtoolsDomain() {
            @Override
            public String getDomainName() {
                return "Network";
            }

            @Override
            public JSONObject handle(String method, JSONObject params) throws JsonRpcException {
                if ("Network.enable".equals(method) || "Network.disable".equals(method)) {
                    peerManager.setEnabled("Network.enable".equals(method));
                    return new JSONObject();
                }
                throw new JsonRpcException(new JsonRpcError(JsonRpcError.ErrorCode.METHOD_NOT_FOUND, method));
            }
        };
    }
}
