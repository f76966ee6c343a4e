/*
 * An OkHttp interceptor that rewrites the Cookie header of each outgoing request before passing it
 * down the chain.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AccountManager;

/**
 * Image uploads carry the signed-in account's login token, which the upload-token address needs.
 */
public class VenusHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Any Cookie headers already on the request are dropped first, so the request carries
        // exactly one Cookie holding only login_token. The token is read from the session on every
        // request, so a new sign-in takes effect without rebuilding the client.
        Request request = chain.request().newBuilder()
                .removeHeader("Cookie")
                .addHeader("Cookie", "login_token=" + AccountManager.getSession().getLoginToken())
                .build();
        return chain.proceed(request);
    }
}
