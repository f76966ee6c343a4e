// Stand-in for the NV (Shark) network library's request: a URL, a method, headers and a body
// stream. The obfuscated names some callers use map here: h is Request, h.a is Request.Builder.
package com.dianping.nvnetwork;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class Request {
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final boolean postFailOver;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        input = builder.input;
        postFailOver = builder.postFailOver;
        sslSocketFactory = builder.sslSocketFactory;
        hostnameVerifier = builder.hostnameVerifier;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /** The request's own header map: changes to it go with the request. */
    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public boolean postFailOver() {
        return postFailOver;
    }

    public SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private HashMap<String, String> headers = new HashMap<>();
        private InputStream input;
        private boolean postFailOver;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;

        public Builder() {
        }

        Builder(Request request) {
            url = request.url;
            method = request.method;
            headers = new HashMap<>(request.headers);
            input = request.input;
            postFailOver = request.postFailOver;
            sslSocketFactory = request.sslSocketFactory;
            hostnameVerifier = request.hostnameVerifier;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        /** The parameters as a form body in the charset, e.g. {a:1, b:"x y"} gives "a=1&b=x+y". */
        public Builder params(Map<String, String> params, String charset) {
            StringBuilder form = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
                }
                input = new ByteArrayInputStream(form.toString().getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
            return this;
        }

        public Builder postFailOver(boolean postFailOver) {
            this.postFailOver = postFailOver;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
