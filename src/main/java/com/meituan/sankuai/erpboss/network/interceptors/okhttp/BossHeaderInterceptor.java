/*
 * Rewrites each request's headers before it proceeds. User-Agent and Cookie are replaced with
 * values built for this call, and os_type and Os-Name headers are added. The cookie combines the
 * session's login token, the device UUID and two fixed codes. A SecurityException from the chain
 * becomes an IOException.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.titans.UserAgentProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AccountManager;
import unnamed.Logger2;

public class BossHeaderInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private static final String ERP_BOSS_PLATFORM = "3";//和loginToken一起设置到cookie里面的
    private static final String ERP_BOSS_OS_TYPE = "2";//和loginToken一起设置到cookie里面的
    private static final String OS_NAME = "Os-Name";
    private static final String COOKIE = "Cookie";

    private Context mContext;

    public BossHeaderInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // removeHeader before addHeader leaves exactly one User-Agent and one Cookie. os_type and
        // Os-Name are only added, so an existing header of the same name stays alongside them.
        Request.Builder requestBuilder = chain.request().newBuilder()
            .removeHeader(USER_AGENT_HEADER_NAME).addHeader(USER_AGENT_HEADER_NAME, userAgent())
            .addHeader("os_type", "ANDROID").addHeader(OS_NAME, "ANDROID").removeHeader(COOKIE)
            .addHeader(COOKIE, cookie());
        try {
            return chain.proceed(requestBuilder.build());
        } catch (SecurityException e) {
            Logger2.e(e);
            throw new IOException(e.getMessage());
        }
    }

    private String cookie() {
        List<String> cookies = new ArrayList<>();
        cookies.add("login_token=" + AccountManager.getSession().getLoginToken());
        cookies.add("uuid=" + BossApplication.instance.getDeviceUuid());
        cookies.add("platform=" + ERP_BOSS_PLATFORM);
        cookies.add("os_type=" + ERP_BOSS_OS_TYPE);
        // Pairs are joined with a bare semicolon, e.g. login_token=X;uuid=Y;platform=3;os_type=2.
        return TextUtils.join(";", cookies);
    }

    private String userAgent() {
        // A new provider is built for every request, so the agent string is recomputed on each
        // call.
        return new UserAgentProvider(mContext).getUserAgent();
    }

}
