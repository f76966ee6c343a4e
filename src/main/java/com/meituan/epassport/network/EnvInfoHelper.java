package com.meituan.epassport.network;

public final class EnvInfoHelper {

    public static final String[] hostArr = {"auth-beta.example",
            "web-test.example",
            "web-dev.example",
            "web-staging.example",
            "auth.example"};

    public static final  String SCHEMA_ONLINE = "https";

    public static final  String SCHEMA_OFFLINE = "http";

    // The verification SDK's network environment for each host above (NetEnvironment's values).
    public static final int[] yodaEnvArr = {4, 3, 3, 2, 1};
}
