/*
 * Shows one web page in a WebView inside the app and takes both the title and the address from the
 * starting intent.
 */
package com.components.erp.lib.passport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sankuai.erp.settle.lib.R;

/**
 * 协议等静态网页: loads the url given as "static_html_category" under the title
 * "static_html_title".
 */
public class StaticHtmlLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_static_html_activity);
        setTitle(getIntent().getStringExtra("static_html_title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("static_html_category");
        // A missing or empty extra leaves the page blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
