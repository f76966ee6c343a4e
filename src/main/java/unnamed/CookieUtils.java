/*
 * Copies java.net.HttpCookie values into the WebView CookieManager as Set-Cookie style strings.
 * The public entry points get the CookieManager singleton, build a string with buildCookieString
 * and pass it to setCookie; syncCookies runs setCookieForDomain over each cookie in a list. Errors
 * from setCookie are swallowed, so a failed write leaves the cookie unset without any notice to
 * the caller.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class CookieUtils {
    private static String cookieDomain;
    private static String cookiePath;

    /**
     * Hosts that syncCookieToDomains writes every cookie to, in this order; each one serves as the
     * setCookie URL and, with a dot in front, as the Domain attribute.
     */
    static final List<String> domains = Arrays
            .asList("shop.example", "movies.example", "corp.example", "reviews.example", "", "corp-info.example", "staging.example");

    public static String getCookieDomain() {
        return cookieDomain;
    }

    public static String getCookiePath() {
        return cookiePath;
    }

    public static void syncCookieToDomains(HttpCookie cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookie == null || cookieManager == null) {
            return;
        }
        for (String domain : domains) {
            String cookieString = buildCookieString(domain, cookie);
            if (TextUtils.isEmpty(cookieString)) {
                continue;
            }

            // The catch sits inside the loop, so a failure on one domain still lets the remaining
            // domains be written.
            try {
                cookieManager.setCookie(domain, cookieString);
            } catch (Throwable th) {
            }
        }
    }

    public static void setCookieForDomain(HttpCookie cookie) {

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookie == null || cookieManager == null) {
            return;
        }
        // The cookie's own domain serves as both the setCookie URL and the Domain attribute.
        String cookieString = buildCookieString(cookie.getDomain(), cookie);
        if (TextUtils.isEmpty(cookieString)) {
            return;
        }
        try {
            cookieManager.setCookie(cookie.getDomain(), cookieString);
        } catch (Throwable th) {
        }
    }

    public static void syncCookies(List<HttpCookie> cookies) {
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                setCookieForDomain(cookie);
            }
        }
    }

    private static String buildCookieString(String domain, HttpCookie cookie) {
        if (cookie == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(cookie.getName() + "=" + cookie.getValue());
        // The leading dot makes the cookie match subdomains as well; for example, shop.example
        // gives "Domain=.shop.example".
        sb.append("; Domain=." + domain);

        if (!TextUtils.isEmpty(cookie.getPath())) {
            sb.append("; Path=" + cookie.getPath());
        }
        // A max-age of zero or less adds no Expires, so the result is a session cookie.
        if (cookie.getMaxAge() > 0) {
            // Max-age is in seconds from now, so 3600 gives a date one hour ahead; getMaxAge
            // returns a long, so the multiplication by 1000 does not overflow int.
            sb.append("; Expires=" + new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000).toString());
        }
        if (cookie.getSecure()) {
            sb.append("; Secure");
        }
        // Only cookies named token or dper get HttpOnly, which hides them from page scripts.
        if (TextUtils.equals("token", cookie.getName()) || TextUtils.equals("dper", cookie.getName())) {
            sb.append("; HttpOnly");
        }
        return sb.toString();

    }
}
