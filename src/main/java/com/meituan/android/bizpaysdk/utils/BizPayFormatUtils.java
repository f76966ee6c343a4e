/*
 * Turns WebView SSL failures into readable log text and strips query strings from URLs.
 * formatSslError nests formatCertificate, which nests formatDName, so the result is a
 * brace-delimited block in which each field ends in ";\n". Any nested value that is null prints as
 * an empty string instead of failing.
 */
package com.meituan.android.bizpaysdk.utils;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.meituan.android.time.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BizPayLogger;

public final class BizPayFormatUtils {

    /**
     * 格式字符串 SslError
     */
    public static String formatSslError(SslError error) {
        if (error == null) {
            return "";
        }
        StringBuilder strBuilder = new StringBuilder();
        try {
            // Both timestamps use the same pattern, so the device clock and the server clock
            // (ServerClock) can be compared side by side. A skew between them can explain
            // certificate validity-date errors.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String localTime = simpleDateFormat.format(new Date());
            String onlineTime = simpleDateFormat.format(new Date(ServerClock.currentTimeMillis()));
            strBuilder.append(" localTime:").append(localTime).append(";\n");
            strBuilder.append("onlineTime:").append(onlineTime).append(";\n");
            strBuilder.append("{");
            strBuilder.append("primary error: ").append(error.getPrimaryError()).append(";\n");
            strBuilder.append("certificate: ").append(formatCertificate(error.getCertificate())).append(";\n");
            strBuilder.append("on URL: ").append(error.getUrl()).append(";\n");
            strBuilder.append("}");
        } catch (Throwable e) {
            BizPayLogger.error("BizPayFormatUtils 格式化 SslError 异常:{0}", e);
            return error.toString();
        }
        BizPayLogger.info("=> BizPayFormatUtils formatSslError = {0}", strBuilder.toString());
        return strBuilder.toString();
    }

    /**
     * 格式化证书SslCertificate
     */
    private static String formatCertificate(SslCertificate cert) {
        // A null certificate yields "", so the certificate field in formatSslError prints as
        // empty.
        if (cert == null) {
            return "";
        }
        SslCertificate.DName issuedToDName = cert.getIssuedTo();
        SslCertificate.DName issuedByDName = cert.getIssuedBy();
        return ("{" +
                "Issued to: " + formatDName(issuedToDName) + ";\n" +
                "Issued by: " + formatDName(issuedByDName) + ";\n" +
                "validNotBefore: " + cert.getValidNotBeforeDate() + ";\n" +
                "validNotAfter: " + cert.getValidNotAfterDate() + ";\n" +
                "}");
    }


    /**
     * 格式化 DName 信息
     */
    private static String formatDName(SslCertificate.DName dName) {
        if (dName == null) {
            return "";
        }
        return ("{" +
                "DName: " + dName.getDName() + ";\n" +
                "CName: " + dName.getCName() + ";\n" +
                "OName: " + dName.getOName() + ";\n" +
                "UName: " + dName.getUName() + ";\n" +
                "}");
    }

    /**
     * 移除 URL 中的 Query 部分
     */
    public static String stripQuery(String url) {
        try {
            url = Uri.parse(url).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
