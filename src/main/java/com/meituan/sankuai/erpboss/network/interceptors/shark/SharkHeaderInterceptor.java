/*
 * Adds User-Agent, os_type, Os-Name and Cookie headers to every request, then forwards it. The
 * cookie is rebuilt on each call from the account's login token, the device UUID, fixed platform
 * and OS codes, and the configured brand. The User-Agent comes from a new UserAgentProvider
 * created for each request.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.titans.UserAgentProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;

public class SharkHeaderInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private static final String COOKIE = "Cookie";

    /**
     * Sent in the cookie as platform=3; os_type=2 below uses the next constant.
     */
    private static final String ERP_BOSS_PLATFORM = "3";
    private static final String ERP_BOSS_OS_TYPE = "2";

    private static final String OS_NAME = "Os-Name";
    private Context mContext;

    public SharkHeaderInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();
        Response response = chain.proceed(request.newBuilder()
                .addHeader(USER_AGENT_HEADER_NAME, userAgent())
                .addHeader("os_type", "ANDROID")
                .addHeader(OS_NAME, "ANDROID")
                .addHeader(COOKIE, cookie())
                .build());
        return response;
    }

    /**
     * Joins the entries with a bare semicolon, giving for example
     * login_token=abc;uuid=u1;platform=3;os_type=2;pos_brand=b. When the login token is empty or
     * null, the brand name from PoiSession is sent as login_token instead.
     */
    private String cookie() {
        List<String> cookies = new ArrayList<>();
        cookies.add("login_token=" + (TextUtils.isEmpty(AccountManager.getInstance().getLoginToken()) ?
                PoiSession.getInstance().getBrandName() : AccountManager.getInstance().getLoginToken()));
        cookies.add("uuid=" + BossApplication.instance.getDeviceUuid());
        cookies.add("platform=" + ERP_BOSS_PLATFORM);
        cookies.add("os_type=" + ERP_BOSS_OS_TYPE);
        cookies.add("pos_brand=" + AppConfig2.brand);
        return TextUtils.join(";", cookies);
    }

    private String userAgent() {
        UserAgentProvider provider = new UserAgentProvider(mContext);
        return provider.getUserAgent();
    }
}
