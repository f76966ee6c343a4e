// Stand-in for the NV (Shark) network library's response: a status, headers and the body bytes,
// or the error that kept the request from an answer. The obfuscated name k maps here.
package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Locale;

public final class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;

    private Response(Builder builder) {
        statusCode = builder.statusCode;
        headers = builder.headers;
        result = builder.result;
        error = builder.error;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    /** True when the server answered, whatever the status; false when the transport failed. */
    public boolean isSuccess() {
        return error == null && statusCode > 0;
    }

    /** Header names are case-insensitive, as in HTTP: kept in lower case, found in any case. */
    static final class Headers extends HashMap<String, String> {
        @Override
        public String put(String name, String value) {
            return super.put(name.toLowerCase(Locale.ROOT), value);
        }

        @Override
        public String get(Object name) {
            return super.get(lower(name));
        }

        @Override
        public String remove(Object name) {
            return super.remove(lower(name));
        }

        private static Object lower(Object name) {
            return name instanceof String ? ((String) name).toLowerCase(Locale.ROOT) : name;
        }
    }

    public static final class Builder {
        private int statusCode;
        private HashMap<String, String> headers = new HashMap<>();
        private byte[] result;
        private Object error;

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
