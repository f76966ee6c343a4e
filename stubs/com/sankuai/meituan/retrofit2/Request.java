// Stand-in for the Retrofit fork's request: a URL, a method, headers and an optional body.
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String url;
    private final String method;
    private final List<Header> headers;
    private final RequestBody body;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The last value of the header named so, compared without case; null when there is none. */
    public String header(String name) {
        return Headers.of(headers).get(name);
    }

    public RequestBody body() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + '}';
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private List<Header> headers = new ArrayList<>();
        private RequestBody body;

        public Builder() {
        }

        Builder(Request request) {
            url = request.url;
            method = request.method;
            headers.addAll(request.headers);
            body = request.body;
        }

        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            if (method == null || method.isEmpty()) {
                throw new IllegalArgumentException("method is empty");
            }
            this.method = method;
            return this;
        }

        /** Replaces all headers with the given ones. */
        public Builder headers(List<Header> headers) {
            this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
            return this;
        }

        /** Sets the header, replacing any of the same name. */
        public Builder header(String name, String value) {
            removeHeaders(name);
            return addHeader(name, value);
        }

        /** A header named by a hidden string (empty here, as the string-protection stand-in leaves it) can't be sent. */
        public Builder addHeader(String name, String value) {
            if (name.isEmpty()) {
                return this;
            }
            headers.add(new Header(name, value));
            return this;
        }

        public Builder removeHeaders(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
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
