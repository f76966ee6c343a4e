/*
 * Copies the request's headers, URL, user agent, content type and, for non-GET requests, its
 * serialized body into the arguments of CandyUtils.candyProcessor. A null result sends the request
 * unchanged. Otherwise the request is rebuilt with the returned URL and with every header the
 * processor placed in extras.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * NVCandyInterceptor's counterpart for the Retrofit fork: each request goes through CandyUtils,
 * which may rewrite its URL and add headers, before it is sent.
 */
public class MtRetrofitInterceptor implements Interceptor {
    private final Context mContext;

    public MtRetrofitInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HashMap<String, String> headers = new HashMap<>();
        for (Header header : request.headers()) {
            // A header repeated under one name keeps only its last value in this map.
            headers.put(header.getName(), header.getValue());
        }
        Map<String, String> extras = new HashMap<>();
        URI uri = URI.create(request.url());
        String ua = request.header("User-Agent");
        RequestBody body = request.body();
        // The body's own content type wins, and the Content-Type header is the fallback, e.g. for
        // a body that has no type.
        String contentType = body != null && body.contentType() != null ? body.contentType() : request.header("Content-Type");
        byte[] data = null;
        // GET bodies are never read, which matches the dispatcher passing no body for GET.
        if (body != null && !request.method().equalsIgnoreCase("get")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.writeTo(out);
            data = out.toByteArray();
        }
        URI modifiedUri = CandyUtils.candyProcessor(mContext, request.method(), uri, data, ua, contentType, extras, headers);
        if (modifiedUri == null) {
            return chain.proceed(request);
        }
        // toASCIIString percent-encodes any non-ASCII characters, so the string is a valid URL for
        // the builder.
        Request.Builder builder = request.newBuilder().url(modifiedUri.toASCIIString());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
