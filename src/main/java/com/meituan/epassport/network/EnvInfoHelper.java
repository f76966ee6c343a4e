package com.meituan.epassport.network;

public final class EnvInfoHelper {

    public static final String[] hostArr = {"auth-beta.example",
            "web-test.example",
            "web-dev.example",
            "web-staging.example",
            "auth.example"};

    public static final  String SCHEMA_ONLINE = "https";

    public static final  String SCHEMA_OFFLINE = "http";

    public static final int[] yodaEnvArr = {};
}
