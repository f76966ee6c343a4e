/*
 * Points each request at the settle server by taking the scheme, host and port from StaffENV's
 * current settle URL while keeping the request's own path and query. The request proceeds
 * unchanged when either the current schema or the settle host is empty, or when the request URL
 * does not parse.
 */
package com.meituan.erp.staffsdk.net;

import android.text.TextUtils;

import com.meituan.erp.staffsdk.env.StaffENV;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 设置结算主机
 */

public class SettleHostInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (TextUtils.isEmpty(StaffENV.INSTANCE.getCurrentSchema())
                || TextUtils.isEmpty(StaffENV.INSTANCE.getCurrentSettleHost())) {
            return chain.proceed(chain.request());
        }
        // A null result means the request URL did not parse, so there is nothing to rewrite.
        HttpUrl httpUrl = HttpUrl.parse(chain.request().url());

        if (httpUrl == null) {
            return chain.proceed(chain.request());
        }

        HttpUrl settle = HttpUrl.parse(StaffENV.INSTANCE.getCurrentSettleUrl());
        // Only the scheme, host and port change. For example, a request for /api/v2/staffs?poiId=5
        // keeps that path and query on whatever host the settle URL names.
        String newUrl = httpUrl.newBuilder()
                .scheme(settle.scheme())
                .host(settle.host())
                .port(settle.port())
                .build()
                .toString();

        return chain.proceed(chain.request().newBuilder().url(newUrl).build());

    }
}
