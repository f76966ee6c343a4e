/*
 * Writes an HttpCookie into the WebView CookieManager. The cookie's own domain is used when it has
 * one; otherwise the cookie is written once for each entry of a fixed fallback list.
 * buildCookieString turns the cookie into a Set-Cookie style string for each domain. Failures in
 * getting or using the manager are logged, not thrown.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.BizPayLogger;

public final class CookieUtils {
    /**
     * Fallback domains for a cookie without a domain; each entry gets its own setCookie call.
     */
    private static final List<String> defaultDomains = Arrays.asList(".pay.example", ".tickets.example", ".corp.example", ".reviews.example", "", ".intranet.example", ".preview.example", ".bikes.example", "", "");

    public static void setCookie(HttpCookie cookie) {
        CookieManager cookieManager = null;

        try {
            cookieManager = CookieManager.getInstance();
        } catch (Throwable e) {
            BizPayLogger.error("setCookie,{0}->ex:{1}", "CookieManager init", e);
            return;
        }

        if (cookie != null && cookieManager != null) {
            String cookieDomain = cookie.getDomain();
            List<String> domains = null;
            if (!TextUtils.isEmpty(cookieDomain)) {
                domains = Arrays.asList(cookieDomain);
            }

            // domains is null here only when the cookie domain is empty, which switches to the
            // fallback list.
            if (domains == null || domains.size() == 0) {
                domains = defaultDomains;
            }

            for (String domain : domains) {
                String cookieString = buildCookieString(domain, cookie);
                if (TextUtils.isEmpty(cookieString)) {
                    continue;
                }

                BizPayLogger.error("BizPayCookieUtils, setCookie, {0}", cookie.getName());

                try {
                    cookieManager.setCookie(domain, cookieString);
                } catch (Throwable e) {
                    BizPayLogger.error("setCookie,{0}->ex:{1}", "CookieManager setCookie", e);
                }
            }
        }
    }

    /**
     * Builds "name=value; Domain=d" and appends Path, Expires, Secure and HttpOnly only when they
     * apply; a null cookie yields an empty string, which the caller skips.
     */
    private static String buildCookieString(String domain, HttpCookie cookie) {
        if (cookie != null) {
            String value;
            try {
                value = cookie.getValue();
            } catch (Throwable e) {
                value = cookie.getValue();
            }

            StringBuilder builder = new StringBuilder();
            builder.append(cookie.getName() + "=" + value);
            builder.append("; Domain=" + domain);
            if (!TextUtils.isEmpty(cookie.getPath())) {
                builder.append("; Path=" + cookie.getPath());
            }

            if (cookie.getMaxAge() > 0L) {
                // Max-Age becomes an absolute time: a maxAge of 3600 gives now plus 3,600,000 ms,
                // formatted by Date.toString; a zero or negative maxAge adds no Expires.
                builder.append("; Expires=" + new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L).toString());
            }

            if (cookie.getSecure()) {
                builder.append("; Secure");
            }

            // Only cookies named "token" or "dper" are marked HttpOnly.
            if (TextUtils.equals("token", cookie.getName()) || TextUtils.equals("dper", cookie.getName())) {
                builder.append("; HttpOnly");
            }

            return builder.toString();
        } else {
            return "";
        }
    }
}
