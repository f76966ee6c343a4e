/*
 * Forwards network metrics to one optional static Reporter. Also offers two URL helpers: a
 * protocol code for those reports, and a rewrite of http and https URLs to the titansx scheme.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class UrlHelper {

    public interface Reporter {
        void report(long timeStamp, String url, int statusCode, int errorCode, int retries,
                    int protocolType, int bytesSent, int bytesReceived);
    }

    private static Reporter reporter;

    public static void setReporter(Reporter reporter) {
        UrlHelper.reporter = reporter;
    }

    public static void report(long timeStamp, String url, int statusCode, int errorCode, int retries, int protocolType, int bytesSent, int bytesReceived) {
        // With no reporter set, the record is silently dropped.
        if (reporter != null) {
            reporter.report(timeStamp, url, statusCode, errorCode, retries, protocolType, bytesSent, bytesReceived);
        }
    }

    // 8 marks an https url, everything else is 0
    public static int getProtocolType(String url) {
        int protocolType = 0;
        if (URLUtil.isHttpUrl(url)) {
            protocolType = 0;
        } else if (URLUtil.isHttpsUrl(url)) {
            protocolType = 8;
        } else {
            protocolType = 0;
        }
        return protocolType;
    }

    public static String toTitansUrl(String originUrl) {
        String titansUrl = originUrl;
        // Empty, null and non-http URLs come back unchanged.
        if (!TextUtils.isEmpty(originUrl)) {
            if (URLUtil.isHttpUrl(originUrl)) {
                titansUrl = "titansx" + originUrl.substring(4);
            } else if (URLUtil.isHttpsUrl(originUrl)) {
                titansUrl = "titansx" + originUrl.substring(5);
            }
        }
        return titansUrl;
    }
}
