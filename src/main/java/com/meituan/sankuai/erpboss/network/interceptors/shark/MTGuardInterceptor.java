/*
 * Signs a request through CandyUtils only when the caller marks it with the header MTGuard set to
 * true; otherwise the request is forwarded, without that header if it was present. For a marked
 * request, the body of any non-GET method is read into memory and reattached. The matching
 * CandyUtils processor then returns a replacement URI and fills a map of extra headers, and both
 * are applied before the request is forwarded. The version and white-list filter set on the
 * instance go to every processor call, and any failure while signing sends the request unsigned.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.content.Context;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.android.common.candy.CandyVersion;
import com.meituan.android.common.candy.IWhiteListFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;

public class MTGuardInterceptor implements Interceptor {
    //平台的sdk用于加密生成新的url和body

    private static final String TAG = "MTGuardInterceptor";
    /**
     * Holds the application context taken from the one passed in, so it is kept for as long as the
     * app runs.
     */
    Context mContext;
    protected CandyVersion version = CandyVersion.Ver1_0;
    protected IWhiteListFilter filter = null;

    public MTGuardInterceptor(Context context) {
        super();
        mContext = context.getApplicationContext();
    }

    /**
     * A null argument keeps the current version, and the effective version is returned either way:
     * setVersion(null) on a new instance returns Ver1_0.
     */
    public CandyVersion setVersion(CandyVersion version) {
        if (version != null) {
            this.version = version;
        }
        return this.version;
    }

    /**
     * Null is accepted and is the default; the value is passed unchanged to each CandyUtils call.
     */
    public void setWhiteListFilter(IWhiteListFilter filter) {
        this.filter = filter;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();

        Map<String, String> headers = request.headers();
        boolean needMTGuard = false;
        // The match is case-sensitive, so a value such as TRUE or 1 does not enable signing; the
        // header is only removed and the request goes on unsigned.
        if ("true".equals(headers.get("MTGuard"))) {
            needMTGuard = true;
        } else if (headers.get("MTGuard") != null) {
            headers.remove("MTGuard");
        }

        if (!needMTGuard) {
            return chain.proceed(request);
        } else {
            request.headers().remove("MTGuard");
        }

        URI finalUri = null;
        Map<String, String> newHeaders = new HashMap<>();
        String userAgent = request.headers().get("User-Agent");
        String contentType = headers.get("Content-Type");

        try {
            if (request.method().equalsIgnoreCase("post")) {
                // The body stream can be read only once, so it is buffered here and a new request
                // is built over the same bytes before signing, so a failed signing still sends them.
                byte[] inputData = readAllData(request.input());
                request.input().close();
                request = request.newBuilder().input(new ByteArrayInputStream(inputData)).build();
                finalUri = CandyUtils.candyProcessorPost(mContext, URI.create(request.url()), inputData, userAgent,
                        contentType, newHeaders, headers, version, filter);
            } else if (request.method().equalsIgnoreCase("get")) {
                finalUri = CandyUtils.candyProcessorGet(mContext, URI.create(request.url()), userAgent, contentType, newHeaders, version, filter);
            } else {
                // Methods other than POST and GET, such as PUT, are buffered the same way as POST,
                // and the method name is passed to the processor.
                byte[] inputData = readAllData(request.input());
                request.input().close();
                request = request.newBuilder().input(new ByteArrayInputStream(inputData)).build();
                finalUri = CandyUtils.candyProcessorOther(mContext, URI.create(request.url()), inputData, userAgent,
                        contentType, newHeaders, request.method(), headers, version, filter);
            }
        } catch (Throwable t) {
            // Any Throwable ends signing; the request sent may already be the rebuilt one that
            // carries the buffered body.
            Logger2.e(TAG, "intercept with MTGuard fail:" + t);
            return chain.proceed(request);
        }

        // A null URI from the processor means the request is forwarded with its original URL and
        // no added headers.
        if (finalUri != null) {
            Request.Builder newRequestBuilder = request.newBuilder().url(finalUri.toASCIIString());
            for (Map.Entry<String, String> entry : newHeaders.entrySet()) {
                newRequestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            request = newRequestBuilder.build();
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Reads until end of stream in chunks of 2048 bytes: a 5000-byte body takes reads of 2048,
     * 2048 and 904. An empty stream gives an empty array, and the input stream is left open for
     * the caller to close.
     */
    private byte[] readAllData(InputStream inputStream) throws IOException {
        int readLen = -1;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        while ((readLen = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, readLen);
        }
        byte[] ret = output.toByteArray();
        output.close();
        return ret;
    }
}
