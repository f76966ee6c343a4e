/*
 * Intercepts outgoing network requests and runs each through CandyUtils, picking a processor by
 * HTTP method. POST bodies, and other bodies with a positive Content-Length, are read fully into
 * memory, handed to the processor and put back as a fresh input stream. When the processor returns
 * a URI, the request is rebuilt with that URL plus any headers it placed in extras; otherwise the
 * request proceeds unchanged. An IOException yields a response with status -1 that carries the
 * error.
 */
package com.meituan.android.common.candy;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class NVCandyInterceptor implements Interceptor {
    /**
     * Stays null when the constructor gets null, and is passed to CandyUtils as it is.
     */
    private Context mContext = null;

    public NVCandyInterceptor(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request nvRequest = chain.request();
            Map<String, String> extras = new HashMap<>();

            //wrap incoming request
            HashMap<String, String> requestHeaders = nvRequest.headers();
            String ua = nvRequest.headers().get("User-Agent");
            String contentType = nvRequest.headers().get("Content-Type");
            // The request headers map is handed to the POST and other-method processors but not to
            // the GET one.
            URI requestUri = HttpUrl.parse(nvRequest.url()).uri();

            URI modifiedUri;
            if (nvRequest.method().equalsIgnoreCase("post")) {
                Buffer bufferedSource = new Buffer();
                // Reading the input drains the stream, so the request is rebuilt below with a new
                // stream over the same bytes; without that the body sent on would be empty.
                bufferedSource.readFrom(nvRequest.input());
                //this may be slow if request data is large
                byte[] data = bufferedSource.readByteArray();
                modifiedUri = CandyUtils.candyProcessorPost(mContext, requestUri, data,
                        ua, contentType, extras, requestHeaders);
                //rebuild request
                nvRequest = nvRequest.newBuilder().input(new ByteArrayInputStream(data)).build();
            } else if (nvRequest.method().equalsIgnoreCase("get")) {
                modifiedUri = CandyUtils.candyProcessorGet(mContext, requestUri,
                        ua, contentType, extras);
            } else {
                byte[] data = null;
                String size = nvRequest.headers().get("Content-Length");
                if (!TextUtils.isEmpty(size)) {
                    try {
                        // Only a positive declared length leads to a body read; a missing, zero or
                        // unparsable length leaves data null.
                        if (Long.parseLong(size) > 0) {
                            Buffer bufferedSource = new Buffer();
                            bufferedSource.readFrom(nvRequest.input());
                            data = bufferedSource.readByteArray();
                            nvRequest = nvRequest.newBuilder().input(
                                    new ByteArrayInputStream(data)).build();
                        }

                    } catch (NumberFormatException e) {
                        // invalid Content-Length: send without body
                    }
                }
                modifiedUri = CandyUtils.candyProcessorOther(mContext, requestUri, data,
                        ua, contentType, extras, nvRequest.method(), requestHeaders);
            }

            //handle outgoing request
            if (modifiedUri == null) {
                //don't need modify
                return chain.proceed(nvRequest);
            }

            Request.Builder builder = nvRequest.newBuilder();
            // toASCIIString percent-encodes any non-ASCII characters before the URI is turned into
            // a URL string.
            URI encodedUri = URI.create(modifiedUri.toASCIIString());
            builder.url(encodedUri.toURL().toString());

            //inject additional headers
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            Request wrappedRequest = builder.build();

            return chain.proceed(wrappedRequest);
        }
        catch (IOException ioe) {
            return new Response.Builder().statusCode(-1).error(ioe).build();
        }
    }
}
