package com.meituan.mmp.dev.inspector.jsonrpc.protocol;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: the error of a failed call.
 */
public class JsonRpcError {

    public enum ErrorCode {
        PARSER_ERROR, INVALID_REQUEST, METHOD_NOT_FOUND, INVALID_PARAMS, INTERNAL_ERROR
    }

    public ErrorCode code;
    public String message;

    public JsonRpcError() {
    }

    public JsonRpcError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
