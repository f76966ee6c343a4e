/*
 * Adds common and signing query parameters to URLs. appendCommonParams sets poiId and the current
 * date, then hands over to signUrl. signUrl collects fixed client parameters and the URL's own
 * parameters, sorts them by name, appends a time token, signs path and query with HMAC-SHA1 and
 * rewrites the URL. The token lives in a static field shared by all instances and is refreshed
 * under a class lock once it is older than 120 seconds.
 */
package com.meituan.sankuai.erpboss.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.dagger.TokenService;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.config.BasicNameValuePair;
import com.meituan.sankuai.erpboss.network.config.NameValuePair;
import com.meituan.sankuai.erpboss.network.errorhanding.TokenInvalidException;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.utils.SignatureUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AccountManager;
import unnamed.Logger2;

public class PushUrlSigner {

    @TokenService
    ApiService apiService;

    private boolean initialized = false;

    /**
     * Seconds-timestamp string from the token service, shared across instances; it is empty after
     * a failed fetch.
     */
    private static String cachedToken;

    public PushUrlSigner() {
    }

    public String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        // Removing first keeps a single poiId; a null id is sent as an empty value.
        builder.removeAllQueryParameters("poiId");
        String poiId = AccountManager.getInstance().getPoiId();
        builder.addQueryParameter("poiId", poiId == null ? "" : poiId);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        builder.addQueryParameter("date", sf.format(new Date()));
        return signUrl(builder.build().toString());
    }

    public String signUrl(String url) {
        // Injection is deferred to the first signing call and done once per instance.
        if (!initialized) {
            BossInjector.INSTANCE.inject(this);
            initialized = true;
        }
        try {
            // An IOException from fetchToken is only logged. Signing then continues with the
            // current cachedToken, which fetchToken empties before it throws.
            cachedToken = this.fetchToken(url);
        } catch (IOException e) {
            Logger2.error("Network", "Time Token获取异常", e);
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("v", "3.22.409"));
        nameValuePairs.add(new BasicNameValuePair("s", "androidboss"));
        nameValuePairs.add(new BasicNameValuePair("pos_brand", AppConfig2.brand));
        nameValuePairs.add(new BasicNameValuePair("platform_name", "boss"));

        for (String key : HttpUrl.parse(url).queryParameterNames()) {
            nameValuePairs.add(new BasicNameValuePair(key, HttpUrl.parse(url).queryParameter(key)));
        }

        // Collections.sort is stable and compares names case-sensitively, so a fixed pair stays
        // ahead of a URL pair with the same name.
        Collections.sort(nameValuePairs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareParams((NameValuePair) o1, (NameValuePair) o2);
            }

            public int compareParams(NameValuePair param, NameValuePair param1) {
                return param.getName().compareTo(param1.getName());
            }
        });
        // token is added after the sorted pairs and sign after the signature is computed, so
        // neither sits in alphabetical position.
        nameValuePairs.add(new BasicNameValuePair("token", cachedToken));
        // Example: for path /a with query b=2&a=1, the signed string is
        // /a?a=1&b=2&platform_name=boss&pos_brand=…&s=androidboss&v=3.22.409&token=…
        String signString = buildSignString(url, nameValuePairs);
        String sign = SignatureUtils.signHmacSha1Base64(signString, "YOUR_SIGN_SECRET");
        nameValuePairs.add(new BasicNameValuePair("sign", sign));

        // Each name is removed before it is added, so for a repeated name the pair later in the
        // list is the one kept.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (NameValuePair pair : nameValuePairs) {
            builder.removeAllQueryParameters(pair.getName());
            builder.addQueryParameter(pair.getName(), pair.getValue());
        }
        return builder.build().toString();
    }

    private String buildSignString(String url, List<NameValuePair> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.path(HttpUrl.parse(url).encodedPath());
        for (NameValuePair param : params) {
            builder.appendQueryParameter(param.getName(), param.getValue());
        }
        Uri uri = builder.build();
        return uri.getPath() + "?" + uri.getQuery();
    }


    /**
     * token为秒级时间戳，生成后120秒内有效
     */
    private boolean isTokenFresh(String currentToken) {
        if (TextUtils.isEmpty(currentToken) || !TextUtils.isDigitsOnly(currentToken)) {
            return false;
        }
        long createTime = Long.parseLong(currentToken);
        long currentTimeStamp = DateUtils.now() / 1000L;
        // The token is fresh when 0 < created <= now and now - created <= 120. With now at 1000,
        // tokens 900 and 1000 pass, 870 is too old and 1005 lies in the future.
        return currentTimeStamp - createTime <= 120L && createTime <= currentTimeStamp && createTime > 0;
    }

    private boolean isTokenUrl(String url) {
        // Requests to the token endpoint itself reuse the cached token instead of fetching another
        // one.
        return !TextUtils.isEmpty(url) && url.indexOf("/signature/token") > 0;
    }

    private String fetchToken(String url) throws IOException {
        if (isTokenFresh(cachedToken) || isTokenUrl(url)) {
            return cachedToken;
        }
        // The lock is class-level because the cache is static. The repeated check lets threads
        // that waited reuse a token another thread has just fetched.
        synchronized (PushUrlSigner.class) {
            if (isTokenFresh(cachedToken) || isTokenUrl(url)) {
                return cachedToken;
            }
            Response<ApiResponse<String>> tokenResponse;
            ApiResponse<String> tokenResult;

            try {
                tokenResponse = apiService.getToken().execute();
                tokenResult = tokenResponse.body();
                // The first token also seeds DateUtils' server time, which isTokenFresh then reads
                // through DateUtils.now.
                if (!DateUtils.isServerTimeSet()) {
                    DateUtils.setServerTime(tokenResult.getData());
                }
            } catch (Exception e) {
                Logger2.error(e);
                // Any failure, including a null body, clears the cache and surfaces as
                // TokenInvalidException.
                cachedToken = "";
                throw new TokenInvalidException("token获取异常");
            }
            if (!tokenResponse.isSuccessful() || !tokenResult.isSuccess()) {
                cachedToken = "";
                throw new TokenInvalidException("token获取异常");
            }
            return tokenResult.getData();
        }
    }


    public static void setCookies(Context context) {
        setCookie(context, AppConfig2.getMainUrl(), "platform=3");
        setCookie(context, AppConfig2.getMainUrl(), "os_type=2");
        // uuid
        setCookie(context, AppConfig2.getMainUrl(), "uuid=" + BossApplication.instance.getDeviceUuid());
        setCookie(context, AppConfig2.getMainUrl(), "login_token=" + AccountManager.getInstance().getLoginToken());
    }

    private static void setCookie(Context context, String url, String cookie) {
        try {
            // createInstance must come before CookieSyncManager.getInstance, and sync pushes the
            // cookie to storage; any exception is logged and that cookie is skipped.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }


    public static String setPlatformName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        // Replaces any existing platform_name values with a single boss value; empty input returns
        // an empty string.
        builder.removeAllQueryParameters("platform_name");
        builder.addQueryParameter("platform_name", "boss");
        return builder.build().toString();
    }

}
