/*
 * Adds common parameters and a SHA-1 signature to every request. intercept first decides from the
 * URL path whether to attach the stored login token. It then rewrites a form body to drop the
 * isWaiMaiLogin marker and append fingerprint, and merges the fixed app fields with the URL's own
 * query parameters. The fields are sorted by key, and the app secret followed by each non-empty
 * key and value is hashed. All fields plus sign are then written back into the URL query. The
 * isWaiMaiLogin marker selects the sub-brand app key and secret when they are set.
 */
package com.meituan.epassport.libcore.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 用于统一添加参数的拦截器。
 */
public class ParamsInterceptor implements Interceptor {

    /**
     * URL path suffixes for which no bizlogintoken is attached, matched by isLoginTokenBlackList
     * with case-sensitive endsWith.
     */
    private static final List<String> sLoginTokenBlackList = new ArrayList<>();

    static {

        sLoginTokenBlackList.add("/bizapi/loginv3");
        sLoginTokenBlackList.add("/bizapi/loginv4");
        sLoginTokenBlackList.add("/bizapi/loginv5");
        sLoginTokenBlackList.add("/bizapi/mobilelogin");
        sLoginTokenBlackList.add("/bizapi/mobileloginv2");
        sLoginTokenBlackList.add("/bizapi/mobileloginv3");
        sLoginTokenBlackList.add("/bizapi/signup");
        sLoginTokenBlackList.add("/bizapi/signupv2");
        sLoginTokenBlackList.add("/bizapi/signupv3");
        sLoginTokenBlackList.add("/bizapi/signupv4");
        sLoginTokenBlackList.add("/bizapi/captcha");
        sLoginTokenBlackList.add("/bizapi/sendsmssignup");

        sLoginTokenBlackList.add("/bizapi/refreshtoken");

        sLoginTokenBlackList.add("/bizapi/mobilesignup");

        sLoginTokenBlackList.add("/bizapi/mobileLoginViaVoice");
        sLoginTokenBlackList.add("/bizapi/mobileLoginViaVoiceV2");
    }

    @Deprecated
    private static final List<String> sVerifyBgSourceWriteList;

    static {
        sVerifyBgSourceWriteList = new ArrayList<>();
        sVerifyBgSourceWriteList.add("/bizapi/loginv3");
        sVerifyBgSourceWriteList.add("/bizapi/mobileloginv2");
        sVerifyBgSourceWriteList.add("/bizverify/sendMobileLoginSms");
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String token = null;
        if (!isLoginTokenBlackList(request.url())) {
            token = EPassportSDK.getInstance().getToken(EPassportSDK.getInstance().getContext());
        }

        Request.Builder requestBuilder = request.newBuilder();
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();

        boolean isWaiMaiLogin = false;

        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oldFormBody = (FormBody) body;
            // Fields are copied in encoded form, so nothing is decoded and re-encoded; a non-form
            // body is left untouched and isWaiMaiLogin stays false.
            for (int i = 0; i < oldFormBody.size(); i++) {

                if (TextUtils.equals(oldFormBody.encodedName(i), "isWaiMaiLogin")) {
                    isWaiMaiLogin = true;
                    //登录外卖的需要用外卖的账号体系，因此在这里将 isWaiMaiLogin 去掉，不需要传到服务器。
                    continue;
                }

                newFormBody.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
            }
            // fingerprint is always appended to form bodies, as an empty value when none is
            // configured.
            newFormBody.addEncoded("fingerprint", TextUtils.isEmpty(accountParams.getFingerPrint()) ? "" : accountParams.getFingerPrint());
            requestBuilder.body(newFormBody.build());
            // Reassigning request keeps the new body in the request that is finally passed to
            // chain.proceed.
            request = requestBuilder.build();
        }

        Map<String, String> appParam = new HashMap<>();
        appParam.put("utm_medium", "android");
        appParam.put("uuid", TextUtils.isEmpty(accountParams.getUuid()) ? "" : accountParams.getUuid());
        appParam.put("utm_campaign", "uisdk1.0");
        if (isWaiMaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppKey())) {
            appParam.put("appkey", accountParams.getSubBrandWaimaiAppKey());
        } else {
            appParam.put("appkey", accountParams.getAppKey());
        }
        appParam.put("utm_term", accountParams.getUtmTerm());
        // reqtime is Unix time in seconds.
        appParam.put("reqtime", String.valueOf(System.currentTimeMillis() / 1000));
        appParam.put("bg_source", String.valueOf(accountParams.getBgSource()));

        if (!TextUtils.isEmpty(token)) {
            appParam.put("bizlogintoken", token);
        }

        // URL query parameters are put after the defaults, so a URL value replaces a default with
        // the same key.
        HttpUrl httpUrl = HttpUrl.get(new URL(request.url()));
        Set<String> keySet = httpUrl.queryParameterNames();
        for (String key : keySet) {
            appParam.put(key, httpUrl.queryParameter(key));
        }
        // appParam always holds the fixed keys here, so sortMapByKey never returns null on this
        // path; the TreeMap gives the ascending key order the signature depends on.
        appParam = sortMapByKey(appParam);

        String sign;
        if (isWaiMaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppSecret())) {
            sign = accountParams.getSubBrandWaimaiAppSecret();
        } else {
            sign = accountParams.getAppSecret();
        }
        // The signature input is the secret followed by key+value pairs in key order; null, empty
        // and "0" values are skipped here but still sent. Example: secret S with appkey=k,
        // reqtime=123 and uuid="" gives "Sappkeykreqtime123".
        for (Map.Entry<String, String> single : appParam.entrySet()) {
            if (single.getValue() == null || single.getValue().length() == 0 || single.getValue().equals("0")) {
                continue;
            }
            sign += single.getKey() + single.getValue();
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(sign.getBytes());
            sign = byte2hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException ignored) {
        }
        // sign is added after hashing, so it is never part of its own input.
        appParam.put("sign", sign);

        HttpUrl.Builder newHttpUrl = HttpUrl.get(new URL(request.url())).newBuilder();
        for (Map.Entry<String, String> single : appParam.entrySet()) {
            // Removing first keeps each key single-valued in the final URL, even when it already
            // appeared in the query.
            newHttpUrl.removeAllQueryParameters(single.getKey());
            newHttpUrl.addQueryParameter(single.getKey(), single.getValue());
        }

        return chain.proceed(request.newBuilder().url(newHttpUrl.build().url().toString()).build());
    }

    private boolean isLoginTokenBlackList(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;//返回 false 继续带 loginToken
        }

        // Only the part before '?' is compared, so query text cannot cause a match. Example:
        // .../bizapi/loginv3?a=1 matches /bizapi/loginv3, and no token is sent.
        int queryIndex = url.indexOf('?');
        String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
        for (String mobileLoginApi : sLoginTokenBlackList) {
            if (path.endsWith(mobileLoginApi)) {
                return true;
            }
        }
        return false;
    }

    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    private static String byte2hex(
            byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte aByte : bytes) {
            // Promotion to int sign-extends a negative byte, so the mask keeps just the high
            // nibble; the second pass takes the low nibble. Example: 0xAB gives 'a' then 'b'.
            int tempNum = (aByte >>> 4) & 0xf;
            for (int j = 0; j < 2; j++) {
                // Values 0 to 9 are offset from ASCII '0' (48), and 10 to 15 from 'a' (97).
                if (tempNum >= 0 && tempNum <= 9) {
                    sign.append((char) (tempNum + 48));
                } else {
                    sign.append((char) (tempNum - 10 + 97));
                }
                tempNum = aByte & 0xf;
            }
        }
        return sign.toString().toLowerCase(Locale.getDefault());
    }

    private static Map<String, String> sortMapByKey(
            Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // MapKeyComparator is plain String.compareTo, so ordering is case-sensitive and uppercase
        // letters sort before lowercase.
        Map<String, String> sortedMap = new TreeMap<>(new ParamsInterceptor.MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }
}
