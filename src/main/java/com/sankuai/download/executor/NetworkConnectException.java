/*
 * Checked exception for a failed connection; the constructor taking one String treats it as a URL
 * and wraps it in a fixed message.
 */
package com.sankuai.download.executor;

/**
 * 网络连接异常
 */
public class NetworkConnectException extends Exception {

    public NetworkConnectException() {
        super();
    }

    public NetworkConnectException(Throwable cause) {
        super(cause);
    }

    public NetworkConnectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkConnectException(String url) {
        super("Connected to : " + url + " exception.");
    }

}
