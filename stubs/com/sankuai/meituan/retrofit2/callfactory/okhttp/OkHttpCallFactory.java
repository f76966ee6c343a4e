// Stand-in for the Retrofit fork's OkHttp 2 transport: com.squareup.okhttp runs each request.
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

public final class OkHttpCallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(final Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        String method = request.method().toUpperCase();
        com.squareup.okhttp.RequestBody body = null;
        if (request.body() != null && HttpMethod.permitsRequestBody(method)) {
            final com.sankuai.meituan.retrofit2.RequestBody forkBody = request.body();
            body = new com.squareup.okhttp.RequestBody() {
                @Override
                public MediaType contentType() {
                    return forkBody.contentType() == null ? null : MediaType.parse(forkBody.contentType());
                }

                @Override
                public long contentLength() {
                    return forkBody.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    forkBody.writeTo(sink.outputStream());
                    sink.flush();
                }
            };
        } else if (HttpMethod.requiresRequestBody(method)) {
            body = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
        }
        final com.squareup.okhttp.Call call = client.newCall(builder.method(method, body).build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                return toRawResponse(call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private static RawResponse toRawResponse(final com.squareup.okhttp.Response response) {
        final List<Header> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        final com.squareup.okhttp.ResponseBody body = response.body();
        return new RawResponse() {
            @Override
            public String url() {
                return response.request().urlString();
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
                return body == null ? null : new ResponseBody() {
                    @Override
                    public String contentType() {
                        return body.contentType() == null ? null : body.contentType().toString();
                    }

                    @Override
                    public long contentLength() {
                        try {
                            return body.contentLength();
                        } catch (IOException e) {
                            return -1;
                        }
                    }

                    @Override
                    public InputStream source() {
                        try {
                            return body.byteStream();
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
            }
        };
    }
}
