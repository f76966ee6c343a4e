/*
 * Adds device-identifying headers to every request and forwards it: User-Agent, a Cookie, and
 * os-cate, model, os and siua headers. Model and OS come from PhoneInfo2, and siua comes from the
 * application's user identification. It sends no os_type or Os-Name header; os_type appears only
 * inside the cookie.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.titans.UserAgentProvider;
import com.meituan.sankuai.erpboss.utils.PhoneInfo2;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;

public class SharkHeaderInterceptorByFp implements Interceptor {
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private static final String COOKIE = "Cookie";

    private static final String ERP_BOSS_PLATFORM = "3";
    /**
     * Both codes are 2; os-cate is sent as a header and also as a cookie entry.
     */
    private static final String ERP_BOSS_OS_TYPE = "2",ERP_BOSS_OS_CATE = "2";

    private Context mContext;

    public SharkHeaderInterceptorByFp(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();
        Response response = chain.proceed(request.newBuilder()
                .addHeader(USER_AGENT_HEADER_NAME, userAgent())
                .addHeader(COOKIE, cookie())
                .addHeader("os-cate", ERP_BOSS_OS_CATE)
                .addHeader("model", PhoneInfo2.getPhoneModel())
                .addHeader("os", PhoneInfo2.getPhoneOs())
                .addHeader("siua", BossApplication.instance.getUserIdentification())
                .build());
        return response;
    }

    /**
     * Semicolon-joined without spaces, for example
     * login_token=abc;uuid=u1;platform=3;os_type=2;os-cate=2;model=m;os=o. As in the header
     * interceptor, an empty login token falls back to the PoiSession brand name, and model and os
     * repeat the header values.
     */
    private String cookie() {
        List<String> cookies = new ArrayList<>();
        cookies.add("login_token=" + (TextUtils.isEmpty(AccountManager.getInstance().getLoginToken()) ?
                PoiSession.getInstance().getBrandName() : AccountManager.getInstance().getLoginToken()));
        cookies.add("uuid=" + BossApplication.instance.getDeviceUuid());
        cookies.add("platform=" + ERP_BOSS_PLATFORM);
        cookies.add("os_type=" + ERP_BOSS_OS_TYPE);
        cookies.add("os-cate=" + ERP_BOSS_OS_CATE);
        cookies.add("model=" + PhoneInfo2.getPhoneModel());
        cookies.add("os=" + PhoneInfo2.getPhoneOs());
        return TextUtils.join(";", cookies);
    }

    private String userAgent() {
        UserAgentProvider provider = new UserAgentProvider(mContext);
        return provider.getUserAgent();
    }
}
