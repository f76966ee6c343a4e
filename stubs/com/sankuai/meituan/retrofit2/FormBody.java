// Stand-in for the Retrofit fork's form body; okhttp3.FormBody does the encoding.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

public final class FormBody extends RequestBody {
    private final okhttp3.FormBody delegate;

    private FormBody(okhttp3.FormBody delegate) {
        this.delegate = delegate;
    }

    public int size() {
        return delegate.size();
    }

    public String encodedName(int index) {
        return delegate.encodedName(index);
    }

    public String encodedValue(int index) {
        return delegate.encodedValue(index);
    }

    public String name(int index) {
        return delegate.name(index);
    }

    public String value(int index) {
        return delegate.value(index);
    }

    @Override
    public String contentType() {
        return delegate.contentType().toString();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        OkHttp3Bridge.writeTo(delegate, out);
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder delegate = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            delegate.add(name, value);
            return this;
        }

        public Builder addEncoded(String name, String value) {
            delegate.addEncoded(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(delegate.build());
        }
    }
}
