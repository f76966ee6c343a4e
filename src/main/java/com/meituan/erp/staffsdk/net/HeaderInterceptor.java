/*
 * Adds the SDK's request parameters to every outgoing staff API call, using values from the
 * StaffSDKInfoProvider registered with StaffSDK. intercept appends the s and v query parameters,
 * sets a cookie header built by buildCookie, and adds the serial, user-agent, device-type and siua
 * headers, the last three only when they have usable values. If no provider is registered, the
 * request goes through unchanged. Any exception raised while the request is rebuilt comes back as
 * an IOException that keeps only the original message.
 */
package com.meituan.erp.staffsdk.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.StaffSDKInfoProvider;
import com.meituan.erp.staffsdk.utls.UserAgentHelper;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加Api请求必要的Header或者Token
 */

public class HeaderInterceptor implements Interceptor {

    /**
     * The lint suppression is for the Build.SERIAL read below.
     */
    @SuppressLint("HardwareIds")
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        try {
            StaffSDKInfoProvider staffSDKInfoProvider = StaffSDK.INSTANCE.getStaffSDKInfoProvider();

            // Without a provider there is no source, version, token or uuid to attach, so the
            // original request proceeds untouched.
            if (staffSDKInfoProvider == null) {
                return chain.proceed(chain.request());
            }

            Request.Builder requestBuilder = chain.request().newBuilder();

            //链接添加必要参数
            HttpUrl httpUrl = HttpUrl.parse(requestBuilder.build().url())
                    .newBuilder()
                    .addQueryParameter("s", staffSDKInfoProvider.getSource())
                    .addQueryParameter("v", staffSDKInfoProvider.getVersion())
                    .build();

            // The rebuilt URL replaces the original one. addQueryParameter appends rather than
            // sets, so a URL that already has s or v ends up carrying both values.
            requestBuilder.url(httpUrl.toString());

            //Cookie参数
            String cookie = buildCookie(staffSDKInfoProvider);
            requestBuilder.addHeader("cookie", cookie);

            // The serial header is added on every call, even when Build.SERIAL is empty.
            requestBuilder.addHeader("sn", Build.SERIAL);
            String userAgent = getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                requestBuilder.addHeader("X-User-Agent", userAgent);
            }

            // A device type of -1 means it is not set and no header is sent. Any other value,
            // including 0, is sent as its decimal string.
            if (staffSDKInfoProvider.getDeviceType() != -1) {
                requestBuilder.addHeader("device-type", String.valueOf(staffSDKInfoProvider.getDeviceType()));
            }

            // The provider is fetched again through StaffSDK rather than reusing the local
            // reference. As with X-User-Agent, an empty or null value means no header.
            String siua = StaffSDK.INSTANCE.getStaffSDKInfoProvider().getSiua();
            if (!TextUtils.isEmpty(siua)) {
                requestBuilder.addHeader("siua", siua);
            }

            return chain.proceed(requestBuilder.build());

        } catch (Exception e) {
            // Wrapping everything in IOException fits the interceptor's throws clause, so runtime
            // failures such as a failed URL parse reach the caller as network errors. The cause
            // and its stack trace are not kept.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Puts six key=value pairs into a HashMap and joins them with ";" and no spaces, giving a
     * string like os=Android;os-cate=2;... The order of the pairs follows HashMap iteration, and a
     * null token or uuid is written as the text null by string concatenation.
     */
    private String buildCookie(StaffSDKInfoProvider staffSDKInfoProvider) {
        Map<String, String> cookieData = new HashMap<>();
        cookieData.put("login-token", BizPersistUtil.getToken(StaffSDK.INSTANCE.getAppContext()));
        cookieData.put("platform", String.valueOf(staffSDKInfoProvider.getPlatform()));
        cookieData.put("os-cate", String.valueOf(2));
        cookieData.put("os", "Android");
        cookieData.put("uuid", staffSDKInfoProvider.getUuid());
        cookieData.put("model", Build.MODEL);
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : cookieData.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        return TextUtils.join(";", list);
    }

    /**
     * Delegates to UserAgentHelper; a null or empty result suppresses the X-User-Agent header.
     */
    private String getUserAgent() {
        return UserAgentHelper.getUserAgent();
    }
}
