/*
 * Throwable passed to onError when wifiOnly is set and the current network is not Wi-Fi. The
 * no-argument constructor supplies a fixed message.
 */
package com.sankuai.download.controller;

public class NetworkUnavailableException extends Throwable {

    public NetworkUnavailableException() {
        this("设置了wifi下载，当前网络非wifi环境");
    }

    public NetworkUnavailableException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkUnavailableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkUnavailableException(Throwable throwable) {
        super(throwable);
    }
}
