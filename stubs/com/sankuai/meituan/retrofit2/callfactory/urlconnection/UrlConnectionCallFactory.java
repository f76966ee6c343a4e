// Stand-in for the Retrofit fork's HttpURLConnection transport.
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UrlConnectionCallFactory implements RawCall.Factory {
    private UrlConnectionCallFactory() {
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory();
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile HttpURLConnection connection;

            @Override
            public RawResponse execute() throws IOException {
                final HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
                this.connection = connection;
                connection.setRequestMethod(request.method().toUpperCase());
                for (Header header : request.headers()) {
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
                if (request.body() != null) {
                    if (request.body().contentType() != null) {
                        connection.setRequestProperty("Content-Type", request.body().contentType());
                    }
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        request.body().writeTo(out);
                    }
                }
                final int code = connection.getResponseCode();
                final List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(new Header(field.getKey(), value));
                        }
                    }
                }
                InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                final InputStream source = stream == null ? new ByteArrayInputStream(new byte[0]) : stream;
                final ResponseBody body = new ResponseBody() {
                    @Override
                    public String contentType() {
                        return connection.getContentType();
                    }

                    @Override
                    public long contentLength() {
                        return connection.getContentLengthLong();
                    }

                    @Override
                    public InputStream source() {
                        return source;
                    }
                };
                final String message = connection.getResponseMessage();
                return new RawResponse() {
                    @Override
                    public String url() {
                        return request.url();
                    }

                    @Override
                    public int code() {
                        return code;
                    }

                    @Override
                    public String reason() {
                        return message;
                    }

                    @Override
                    public List<Header> headers() {
                        return headers;
                    }

                    @Override
                    public ResponseBody body() {
                        return body;
                    }
                };
            }

            @Override
            public void cancel() {
                HttpURLConnection current = connection;
                if (current != null) {
                    current.disconnect();
                }
            }
        };
    }
}
