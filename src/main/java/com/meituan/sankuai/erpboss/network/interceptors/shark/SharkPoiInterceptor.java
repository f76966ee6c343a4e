/*
 * Rewrites every request URL to carry the current account's poiId and the current day as date
 * query parameters, then forwards it.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountManager;

/**
 * 给所有请求增加poiId和date参数
 */
public class SharkPoiInterceptor implements Interceptor {
    private static final String POI_ID = "poiId";
    private static final String DATE = "date";

    @Override
    public Response intercept(Interceptor.Chain chain) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(chain.request().url()).newBuilder();
        // Existing poiId values are dropped first, so the URL ends with exactly one poiId; a null
        // id is sent as an empty value.
        urlBuilder.removeAllQueryParameters(POI_ID);
        String poiId = AccountManager.getInstance().getPoiId();
        urlBuilder.addQueryParameter(POI_ID, poiId == null ? "" : poiId);
        // Eight digits, year then month then day, in the device's default time zone. An existing
        // date parameter is not removed, so a URL that already has one ends up with two.
        urlBuilder.addQueryParameter(DATE, new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));

        Request request = chain.request().newBuilder().url(urlBuilder.build().toString()).build();
        return chain.proceed(request);
    }
}
