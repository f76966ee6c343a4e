/*
 * Wraps the platform's default X509 trust manager. Each server chain is first shown to the
 * listener together with the URL being checked. The default manager then validates the chain, and
 * its result decides the handshake. Any Throwable from the listener is caught and logged, so the
 * listener cannot change that outcome.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.BizPayLogger;

public class CertTrustManager implements X509TrustManager {
    private String targetUrl;
    private CertTrustListener listener;
    private X509TrustManager defaultTrustManager;

    public CertTrustManager(CertTrustListener listener, String targetUrl) {
        this.listener = listener;
        this.targetUrl = targetUrl;

        init();
    }

    /**
     * Takes the first X509TrustManager from a factory initialized with a null KeyStore, which
     * means the system default trust store; if that fails, the field stays null.
     */
    private void init() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager item : factory.getTrustManagers()) {
                if (item instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) item;
                    break;
                }
            }
        } catch (Exception ex) {
            BizPayLogger.debug("MyX509TrustManager init:{0}", ex);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        BizPayLogger.debug("checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            BizPayLogger.debug("checkServerTrusted,{0},{1}", chain.length, authType);
            if (listener != null) {
                listener.checkServerTrusted(chain, authType, targetUrl);
            }
        } catch (Throwable ex) {
            BizPayLogger.debug("MyX509TrustManager:{0}", ex);
        }

        // With no default manager, every server chain is rejected.
        if (defaultTrustManager == null) {
            throw new CertificateException("no default X509TrustManager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports an empty issuer list instead of the default manager's issuers.
        return new X509Certificate[0];
    }
}
