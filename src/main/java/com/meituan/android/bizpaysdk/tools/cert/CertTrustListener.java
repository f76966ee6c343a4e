/*
 * Callback that receives each server certificate chain checked, with its auth type and URL.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import java.security.cert.X509Certificate;

public interface CertTrustListener {
    void checkServerTrusted(X509Certificate[] chain, String authType, String targetUrl);
}
