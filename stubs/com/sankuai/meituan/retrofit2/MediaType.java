// Stand-in for the Retrofit fork's media type; okhttp3.MediaType does the parsing.
package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;

public final class MediaType {
    private final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /** Null for null or malformed text. */
    public static MediaType parse(String string) {
        okhttp3.MediaType parsed = string == null ? null : okhttp3.MediaType.parse(string);
        return parsed == null ? null : new MediaType(parsed);
    }

    public String type() {
        return delegate.type();
    }

    public String subtype() {
        return delegate.subtype();
    }

    public Charset charset(Charset defaultValue) {
        return delegate.charset(defaultValue);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
