package com.meituan.epassport.libcore.network;

import com.meituan.epassport.network.EnvInfoHelper;

/**
 * Scheme and host that every passport request is sent to; EPassportEnvInterceptor puts them into
 * the request URL. An environment reached over plain http is an offline (beta) one, and its host is
 * kept as set.
 */
public enum EPassportEnv {
    INSTANCE;

    private volatile String scheme;

    private volatile String host;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isBeta() {
        return EnvInfoHelper.SCHEMA_OFFLINE.equals(scheme);
    }
}
