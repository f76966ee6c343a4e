/*
 * Shows one web address in a plain WebView that fills the screen: launch puts the address in the
 * intent, onCreate reads it back and loads it, and the back key walks the page's own history
 * before it closes the screen.
 */
package com.meituan.sankuai.erpboss.modules.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A bare web page for the service agreement and privacy policy that the privacy dialog links to.
 * It needs none of the app's set-up, which runs only after the user accepts.
 */
public class NoDependencyWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, NoDependencyWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // With a plain WebViewClient, links the page follows load inside this WebView and are not
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and only leaves the screen
        // once there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
