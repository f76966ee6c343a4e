/*
 * A singleton enum. Each getter checks the server property on every call, then falls back to the
 * stored scheme, host and port that the setters fill.
 */
package com.meituan.epassport.libcore.network;

import com.meituan.epassport.network.EnvInfoHelper;

import java.net.URI;

/**
 * Scheme and host that every passport request is sent to; EPassportEnvInterceptor puts them into
 * the request URL. The host may carry a port ("127.0.0.1:8080"). An environment reached over plain
 * http is an offline (beta) one, and its host is kept as set. The app's server setting (the system
 * property erpboss.server, "http://127.0.0.1:<port>"), when given, stands for all three.
 */
public enum EPassportEnv {
    INSTANCE;

    private volatile String scheme;

    private volatile String host;

    /**
     * -1 means no port came with the host.
     */
    private volatile int port = -1;

    public String getScheme() {
        return server() != null ? server().getScheme() : scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return server() != null ? server().getHost() : host;
    }

    /**
     * The port given with the host, or the scheme's default port.
     */
    public int getPort() {
        if (server() != null) {
            // URI.getPort gives -1 when the server URL names no port.
            return server().getPort();
        }
        return port > 0 ? port : EnvInfoHelper.SCHEMA_ONLINE.equals(scheme) ? 443 : 80;
    }

    public void setHost(String host) {
        int colon = host == null ? -1 : host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon) {
            this.host = host.substring(0, colon);
            this.port = Integer.parseInt(host.substring(colon + 1));
        } else {
            this.host = host;
            this.port = -1;
        }
    }

    public boolean isBeta() {
        return EnvInfoHelper.SCHEMA_OFFLINE.equals(getScheme());
    }

    private static URI server() {
        // Read on every call, so setting the property takes effect on the next request; a
        // malformed value makes URI.create throw.
        String url = System.getProperty("erpboss.server");
        return url == null || url.isEmpty() ? null : URI.create(url);
    }
}
