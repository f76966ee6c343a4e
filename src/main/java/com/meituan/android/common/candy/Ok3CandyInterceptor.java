/*
 * Reads the headers, URI, user agent, content type and, except for GET, the body bytes from the
 * okhttp3 request and hands them to CandyUtils.candyProcessor. When that returns null, the
 * original request proceeds. Otherwise a copy with the returned URL and the added extras headers
 * proceeds.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * MtRetrofitInterceptor's counterpart for okhttp3: each request goes through CandyUtils, which may
 * rewrite its URL and add headers, before it is sent.
 */
public class Ok3CandyInterceptor implements Interceptor {
    private final Context mContext;

    public Ok3CandyInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HashMap<String, String> headers = new HashMap<>();
        for (String name : request.headers().names()) {
            // request.header(name) gives the last value of a repeated name, so only that value
            // reaches the map.
            headers.put(name, request.header(name));
        }
        Map<String, String> extras = new HashMap<>();
        URI uri = request.url().uri();
        String ua = request.header("User-Agent");
        RequestBody body = request.body();
        // MediaType.toString gives the full type with its parameters, e.g. "application/json;
        // charset=utf-8".
        String contentType = body != null && body.contentType() != null ? body.contentType().toString() : request.header("Content-Type");
        byte[] data = null;
        if (body != null && !request.method().equalsIgnoreCase("get")) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            data = buffer.readByteArray();
        }
        URI modifiedUri = CandyUtils.candyProcessor(mContext, request.method(), uri, data, ua, contentType, extras, headers);
        if (modifiedUri == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().url(modifiedUri.toASCIIString());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            // addHeader appends rather than replaces, so a name already on the request is sent
            // twice if extras repeats it.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
