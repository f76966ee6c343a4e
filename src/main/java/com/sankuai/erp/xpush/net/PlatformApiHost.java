/*
 * Lists the platform API base URL for each deployment environment; each constant keeps its URL in
 * host, and getHost returns it.
 */
package com.sankuai.erp.xpush.net;

/**
 * 平台API地址
 */
public enum PlatformApiHost {

    /**
     * 线上
     */
    OnLine("https://platformapi.example"),

    /**
     * 开发版本
     */
    Develoment("http://api.dev.example"),

    /**
     * Beta
     */
    Beta("http://api.beta.example"),

    /**
     * 测试
     */
    Test("http://api.test.example"),

    /**
     * 预发
     */
    Stage("http://platform.stage.example");

    /**
     * 接口地址
     */
    private String host;

    /**
     * Each constant passes its URL here, and no shown code reassigns host afterwards.
     */
    PlatformApiHost(String host) {
        this.host = host;
    }

    private static final String HOST_ONLINE = "https://platformapi.example";
    private static final String HOST_DEVLOPMENT = "http://api.dev.example";
    private static final String HOST_BETA = "http://api.beta.example";
    private static final String HOST_TEST = "http://api.test.example";
    private static final String HOST_STAGE = "http://platform.stage.example";

    /**
     * None of the URLs end in a slash, so the API paths, which begin with a slash, join with
     * exactly one.
     */
    public String getHost() {
        return host;
    }
}
