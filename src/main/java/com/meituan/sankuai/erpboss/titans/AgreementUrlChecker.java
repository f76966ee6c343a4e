/*
 * A static test on the address text alone: null or empty gives false, and any address containing
 * "/agreement/" anywhere, in the path or the query, gives true.
 */
package com.meituan.sankuai.erpboss.titans;

import android.text.TextUtils;

/**
 * The agreement pages (service, privacy, take-away protocols) may be read before signing in.
 */
public final class AgreementUrlChecker {

    private AgreementUrlChecker() {
    }

    public static boolean isAgreementUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/agreement/");
    }
}
