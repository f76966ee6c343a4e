/*
 * Holds X509 certificates in concurrent maps and hands out a CertHelper through getInstance, which
 * asks a LazyValue holder whose create() builds a new CertHelper; getCertificate looks a
 * certificate up by key.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;

public class CertHelper {
    private ConcurrentHashMap<String, X509Certificate> certificates = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, X509Certificate> certificatesByKey = new ConcurrentHashMap<>();
    private static final LazyValue<CertHelper> instanceHolder = new LazyValue<CertHelper>() {
        @Override
        protected CertHelper create() {
            return this.createCertHelper();
        }

        protected CertHelper createCertHelper() {
            return new CertHelper();
        }
    };

    public static CertHelper getInstance() {
        return instanceHolder.get();
    }

    /**
     * Returns null for an empty key or a key with no entry; any error during the lookup is logged
     * at info level and also yields null.
     */
    public X509Certificate getCertificate(String key) {
        try {
            if (!TextUtils.isEmpty(key) && this.certificatesByKey.containsKey(key)) {
                return this.certificatesByKey.get(key);
            }
        } catch (Throwable e) {
            Log.i("MTBizPayCertHelper", e.getLocalizedMessage());
        }

        return null;
    }
}
