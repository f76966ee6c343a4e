/*
 * Adds the session's poiId and the current date as query parameters to each request. poiId
 * replaces any existing value and becomes an empty string when the session has none. date is
 * appended as eight digits in year, month, day order.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AccountManager;
import unnamed.Logger2;

public class BossPoiInterceptor implements Interceptor {
    private static final String POI_ID = "poiId";
    private static final String DATE = "date";

    @Override
    public Response intercept(Chain chain) throws IOException {
        //params
        HttpUrl.Builder params = chain.request().url().newBuilder();

        //poiId
        params.removeAllQueryParameters(POI_ID);
        String poiId = AccountManager.getSession().getPoiId();
        params.addQueryParameter(POI_ID, poiId == null ? "" : poiId);

        // Created per call and using the device's default time zone; no formatter instance is
        // shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Only added, never removed, so a date already in the URL is kept and a second one follows
        // it.
        params.addQueryParameter(DATE, formatter.format(new Date()));

        HttpUrl httpUrl = params.build();
        Request request = chain.request().newBuilder().url(httpUrl).build();
        try {
            return chain.proceed(request);
        } catch (SecurityException e) {
            Logger2.e(e);
            throw new IOException(e.getMessage());
        }
    }
}
