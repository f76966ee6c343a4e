// Part of the Retrofit fork stand-in: turns its requests and bodies into okhttp3's and back, so
// okhttp3 does the encoding and the transfer.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

public final class OkHttp3Bridge {
    private OkHttp3Bridge() {
    }

    public static okhttp3.RequestBody toOkHttp3(final RequestBody body) {
        if (body == null) {
            return null;
        }
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return body.contentType() == null ? null : okhttp3.MediaType.parse(body.contentType());
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
                sink.flush();
            }
        };
    }

    static void writeTo(okhttp3.RequestBody body, OutputStream out) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        body.writeTo(sink);
        sink.flush();
    }

    /** The okhttp3 request for this one; a body on a method that takes none is dropped. */
    public static okhttp3.Request toOkHttp3(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        okhttp3.RequestBody body = toOkHttp3(request.body());
        String method = request.method().toUpperCase();
        if (body == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
            body = okhttp3.RequestBody.create(null, new byte[0]);
        } else if (body != null && !okhttp3.internal.http.HttpMethod.permitsRequestBody(method)) {
            body = null;
        }
        return builder.method(method, body).build();
    }

    /** The response as the fork sees it; its body streams from okhttp3's. */
    public static RawResponse fromOkHttp3(final okhttp3.Response response) {
        final List<Header> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        final okhttp3.ResponseBody body = response.body();
        final ResponseBody forkBody = body == null ? null : new ResponseBody() {
            @Override
            public String contentType() {
                return body.contentType() == null ? null : body.contentType().toString();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public InputStream source() {
                return body.byteStream();
            }

            @Override
            public void close() {
                body.close();
            }
        };
        return new RawResponse() {
            @Override
            public String url() {
                return response.request().url().toString();
            }

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.message();
            }

            @Override
            public List<Header> headers() {
                return headers;
            }

            @Override
            public ResponseBody body() {
                return forkBody;
            }
        };
    }
}
