/*
 * Abstracts the web container calls used by the payment pages; KnbWebDelegate implements it over
 * KnbWebCompat.
 */
package com.meituan.android.bizpaysdk.platform.knb;

import android.webkit.WebSettings;

public interface WebDelegate {

    void loadUrl(String url);

    String getUrl();

    void loadJs(String js);

    void stopLoading();

    WebSettings getSettings();

    void addJavascriptInterface(Object functionBridge, String name);
}
