// Stand-in for the Retrofit fork's multipart body; okhttp3.MultipartBody does the encoding.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

public final class MultipartBody extends RequestBody {
    private final okhttp3.MultipartBody delegate;

    private MultipartBody(okhttp3.MultipartBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public String contentType() {
        return delegate.contentType().toString();
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        OkHttp3Bridge.writeTo(delegate, out);
    }

    public static final class Part {
        final okhttp3.MultipartBody.Part delegate;

        private Part(okhttp3.MultipartBody.Part delegate) {
            this.delegate = delegate;
        }

        public static Part create(RequestBody body) {
            return new Part(okhttp3.MultipartBody.Part.create(OkHttp3Bridge.toOkHttp3(body)));
        }

        public static Part createFormData(String name, String value) {
            return new Part(okhttp3.MultipartBody.Part.createFormData(name, value));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            return new Part(okhttp3.MultipartBody.Part.createFormData(name, filename, OkHttp3Bridge.toOkHttp3(body)));
        }
    }

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder delegate =
                new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);

        /** A part named by the Content-Disposition its headers give. */
        public Builder addPart(okhttp3.Headers headers, RequestBody body) {
            delegate.addPart(headers, OkHttp3Bridge.toOkHttp3(body));
            return this;
        }

        public Builder addPart(Part part) {
            delegate.addPart(part.delegate);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(delegate.build());
        }
    }
}
