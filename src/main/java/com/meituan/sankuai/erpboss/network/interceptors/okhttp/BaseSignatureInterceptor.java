/*
 * Signs each request that passes through it. Subclass pairs and the URL's query parameters are
 * sorted by name, a short-lived time token is appended, and an HMAC-SHA1 Base64 signature is
 * computed; the URL is then rewritten with all of these as query parameters. intercept runs
 * getToken, then getNameValuePairs (which calls getSignature), then getNewRequest. The time token
 * sits in a static field shared by every instance and subclass. It is reused while isTokenOK
 * accepts it and otherwise fetched through the injected ApiService under a class-wide lock.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.dagger.TokenService;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.config.BasicNameValuePair;
import com.meituan.sankuai.erpboss.network.config.NameValuePair;
import com.meituan.sankuai.erpboss.network.errorhanding.TokenInvalidException;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.utils.SignatureUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import unnamed.Logger2;

public abstract class BaseSignatureInterceptor implements Interceptor {

    /**
     * Injected on the first intercept call and used only to fetch a fresh time token.
     */
    @TokenService
    ApiService mApiService;

    /**
     * Seconds-timestamp string shared by all instances; it is cleared when a fetch fails, so the
     * next request fetches again.
     */
    private static String timeToken;

    private boolean hasInjected = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Injection happens lazily, once per instance, so mApiService is set before getToken may
        // need it.
        if (!hasInjected) {
            BossInjector.INSTANCE.inject(this);
            hasInjected = true;
        }

        Request request = chain.request();
        // Must run before getNameValuePairs, which reads the static timeToken for both the token
        // parameter and the signature.
        timeToken = getToken(request);
        List<NameValuePair> nameValuePairs = getNameValuePairs(request);
        Request newRequest = getNewRequest(chain, nameValuePairs);
        try {
            return chain.proceed(newRequest);
        } catch (SecurityException e) {
            Logger2.e(e);
            throw new IOException(e.getMessage());
        }
    }

    private List<NameValuePair> getNameValuePairs(Request raw) throws IOException {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        buildCustomParams(nameValuePairs);

        Set<String> names = raw.url().queryParameterNames();
        // If a name repeats in the query, queryParameter yields only its first value, so each name
        // contributes one pair.
        for (String name : names) {
            nameValuePairs.add(new BasicNameValuePair(name, raw.url().queryParameter(name)));
        }

        //sort
        Collections.sort(nameValuePairs, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });

        // token is added after sorting, so it is always last in the signed sequence; sign is added
        // after signing, so it is not part of its own input.
        nameValuePairs.add(new BasicNameValuePair("token", timeToken));

        String sign = getSignature(raw, nameValuePairs);
        //add signature
        nameValuePairs.add(new BasicNameValuePair("sign", sign));
        return nameValuePairs;
    }

    private Request getNewRequest(Chain chain, List<NameValuePair> nameValuePairs) {
        HttpUrl.Builder params = chain.request().url().newBuilder();
        for (NameValuePair param : nameValuePairs) {
            // Removing first leaves one value per name and replaces any value already in the URL;
            // pairs are then appended in list order.
            params.removeAllQueryParameters(param.getName());
            params.addQueryParameter(param.getName(), param.getValue());
        }
        HttpUrl httpUrl = params.build();
        return chain.request().newBuilder().url(httpUrl).build();
    }

    private String getSignature(Request request, List<NameValuePair> nameValuePairs)
        throws IOException {

        String result;
        // A JSON POST or PUT body is signed as the body text followed by the token; any other
        // request signs the path plus the sorted pairs, token included.
        if (isJsonBody(request)) {

            Request requestCopy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            RequestBody body = requestCopy.body();
            body.writeTo(buffer);
            String params = buffer.readUtf8();
            result = SignatureUtils.signHmacSha1Base64(params + timeToken, getKey());
        } else {
            result = SignatureUtils.signHmacSha1Base64(encodedQuery(request, nameValuePairs), getKey());
        }
        return result;
    }

    private String encodedQuery(Request request, List<NameValuePair> nameValuePairs) {
        Uri.Builder builder = new Uri.Builder();
        builder.path(request.url().encodedPath());
        for (NameValuePair nameValuePair : nameValuePairs) {
            builder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        Uri uri = builder.build();
        // Uri.Builder encodes each appended pair, while getPath and getQuery return decoded text,
        // giving a string like /x?a=1&b=2&token=T.
        return uri.getPath() + "?" + uri.getQuery();
    }

    private boolean isTokenOK(String token) {

        // Only non-empty, all-digit strings pass, so the empty token left after a failed fetch is
        // rejected.
        if (TextUtils.isEmpty(token) || !TextUtils.isDigitsOnly(token)) {
            return false;
        }

        long timestamp = Long.valueOf(token);

        long timeNow = DateUtils.now() / 1000;

        //token必须在两分钟内
        return (timeNow - timestamp <= 120) && (timestamp <= timeNow) && (timestamp > 0);
    }

    private boolean isTokenRequest(Request request) {
        String url = request.url().toString();
        // A request to the token endpoint never triggers a fetch; it is signed with whatever token
        // is cached.
        return !TextUtils.isEmpty(url) && url.indexOf("/signature/token") > 0;
    }

    /**
     * Returns the cached time token while it is still valid, otherwise fetches a new one from the server.
     */
    private String getToken(Request request) throws IOException {

        if (isTokenOK(timeToken) || isTokenRequest(request)) {
            //token复用
            return timeToken;
        }

        synchronized (BaseSignatureInterceptor.class) {

            // Checked again inside the lock so a thread that waited can reuse a token another
            // thread may have stored, instead of fetching again.
            if (isTokenOK(timeToken) || isTokenRequest(request)) {
                return timeToken;
            }

            com.sankuai.meituan.retrofit2.Response<ApiResponse<String>> response;
            ApiResponse<String> responseBody;
            try {
                response = mApiService.getToken().execute();

                responseBody = response.body();
                // The fetched token is also used once to set the server time, when none is set
                // yet.
                if (!DateUtils.isServerTimeSet()) {
                    DateUtils.setServerTime(responseBody.getData());
                }
            } catch (Exception e) {
                Logger2.e(e);
                // Clearing the cache makes isTokenOK fail, so the next request retries the fetch.
                timeToken = "";
                throw new TokenInvalidException("token获取异常");
            }
            if (response.isSuccessful() && responseBody.isSuccess()) {
                // The new token is returned, not stored here; intercept assigns it to timeToken.
                return responseBody.getData();
            }
            timeToken = "";
            throw new TokenInvalidException("token获取异常");
        }
    }

    private boolean isJsonBody(Request request) {
        String method = request.method();
        RequestBody body = request.body();
        // The content type must equal application/json exactly, ignoring case; a value with a
        // charset parameter takes the query-signing path instead.
        return body != null
            && (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT"))
            && body.contentType() != null && "application/json"
            .equalsIgnoreCase(body.contentType().toString());
    }

    /**
     * Adds fixed pairs before the query parameters are merged and sorted.
     */
    protected abstract void buildCustomParams(List<NameValuePair> nameValuePairs);

    /**
     * HMAC key used by both signing paths.
     */
    protected abstract String getKey();
}
