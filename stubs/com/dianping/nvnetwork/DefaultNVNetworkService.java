// Stand-in for the NV (Shark) network service. The long-link Shark tunnel can't be had, so each
// request goes through the interceptors in the order they were added and then over plain HTTP with
// okhttp3. The obfuscated names c and c.a map here (c.a.a(i) is addInterceptor(i), c.a.a() build()).
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import rx.Observable;

public class DefaultNVNetworkService implements NVNetworkService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<Object> interceptors;
    private final Map<Request, okhttp3.Call> running = new ConcurrentHashMap<>();

    private DefaultNVNetworkService(Builder builder) {
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    @Override
    public Response exec(Request request) {
        return new Chain(0, request).proceed(request);
    }

    @Override
    public Observable<Response> execRx(final Request request) {
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() {
                return exec(request);
            }
        });
    }

    @Override
    public void abort(Request request) {
        okhttp3.Call call = request == null ? null : running.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    private Response transport(Request request) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            String contentType = null;
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                    if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                        contentType = header.getValue();
                    }
                }
            }
            String method = request.method() == null ? "GET" : request.method().toUpperCase();
            okhttp3.RequestBody body = null;
            if (okhttp3.internal.http.HttpMethod.permitsRequestBody(method)
                    && (request.input() != null || okhttp3.internal.http.HttpMethod.requiresRequestBody(method))) {
                body = okhttp3.RequestBody.create(contentType == null ? null : okhttp3.MediaType.parse(contentType),
                        readAll(request.input()));
            }
            OkHttpClient client = CLIENT;
            if (request.sslSocketFactory() != null || request.hostnameVerifier() != null) {
                OkHttpClient.Builder clientBuilder = CLIENT.newBuilder();
                if (request.hostnameVerifier() != null) {
                    clientBuilder.hostnameVerifier(request.hostnameVerifier());
                }
                if (request.sslSocketFactory() != null) {
                    clientBuilder.sslSocketFactory(request.sslSocketFactory());
                }
                client = clientBuilder.build();
            }
            okhttp3.Call call = client.newCall(builder.method(method, body).build());
            running.put(request, call);
            try (okhttp3.Response response = call.execute()) {
                HashMap<String, String> headers = new Response.Headers();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.put(response.headers().name(i), response.headers().value(i));
                }
                return new Response.Builder().statusCode(response.code()).headers(headers)
                        .result(response.body() == null ? null : response.body().bytes()).build();
            } finally {
                running.remove(request);
            }
        } catch (IOException | RuntimeException e) {
            return new Response.Builder().statusCode(-1).error(e).build();
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (input != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(final Request request) {
            if (index >= interceptors.size()) {
                return transport(request);
            }
            Object interceptor = interceptors.get(index);
            final Chain next = new Chain(index + 1, request);
            if (interceptor instanceof Interceptor) {
                return ((Interceptor) interceptor).intercept(next);
            }
            return ((NvInterceptor) interceptor).intercept(new NvInterceptor.Chain() {
                @Override
                public Request request() {
                    return request;
                }

                @Override
                public Observable<Response> proceed(final Request request) {
                    return Observable.fromCallable(new Callable<Response>() {
                        @Override
                        public Response call() {
                            return next.proceed(request);
                        }
                    });
                }
            }).toBlocking().first();
        }
    }

    public static class Builder {
        private final List<Object> interceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptor(NvInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public DefaultNVNetworkService build() {
            return new DefaultNVNetworkService(this);
        }
    }
}
