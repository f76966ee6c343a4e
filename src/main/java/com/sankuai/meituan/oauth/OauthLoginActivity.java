package com.sankuai.meituan.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Signs in at the provider named by the "type" extra: its login page opens in a web view, and the
 * page that comes back with an access token is read into an OauthResult, saved, and ends the
 * screen with RESULT_OK.
 */
public class OauthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra("type");
        final OauthManager manager = OauthManager.getInstance(getApplicationContext());
        OauthProvider provider = manager.getProvider(type);
        if (provider == null) {
            finish();
            return;
        }
        setTitle(provider.getTitleResId());
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("access_token=")) {
                    manager.saveResult(manager.parseResult(url, type));
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(manager.buildAuthUrl(type));
    }
}
