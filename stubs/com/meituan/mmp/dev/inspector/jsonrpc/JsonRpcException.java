package com.meituan.mmp.dev.inspector.jsonrpc;

import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: a call that failed with its error.
 */
public class JsonRpcException extends Exception {
    private final JsonRpcError errorMessage;

    public JsonRpcException(JsonRpcError errorMessage) {
        super(errorMessage.message);
        this.errorMessage = errorMessage;
    }

    public JsonRpcError getErrorMessage() {
        return errorMessage;
    }
}
