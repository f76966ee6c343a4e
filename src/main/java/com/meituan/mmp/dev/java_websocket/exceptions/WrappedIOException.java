/*
 * Pairs an IOException with the WebSocketConnection it happened on so a catcher can reach both;
 * the IOException is held in a field rather than passed to the superclass as the cause.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import java.io.IOException;

import unnamed.WebSocketConnection;

public class WrappedIOException extends Exception {

    private final WebSocketConnection connection;
    private final IOException ioException;

    public WrappedIOException(WebSocketConnection connection, IOException ioException) {
        this.connection = connection;
        this.ioException = ioException;
    }

    public WebSocketConnection getConnection() {
        return connection;
    }

    public IOException getIOException() {
        return ioException;
    }

}
