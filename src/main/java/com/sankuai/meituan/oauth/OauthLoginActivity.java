/*
 * Looks up the provider for the "type" extra through the shared OauthManager, then either ends at
 * once or shows a full-screen web view on the manager's authorization URL. Every page change
 * passes through the web view client. The client waits for a URL carrying an access token, has the
 * manager parse and save it, and finishes with RESULT_OK.
 */
package com.sankuai.meituan.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Signs in at the provider named by the "type" extra: its login page opens in a web view, and the
 * page that comes back with an access token is read into an OauthResult, saved, and ends the
 * screen with RESULT_OK. A provider whose login page this build lacks ends the screen with a
 * message.
 */
public class OauthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra("type");
        final OauthManager manager = OauthManager.getInstance(getApplicationContext());
        OauthProvider provider = manager.getProvider(type);
        // An unknown type ends the screen silently, with no result set, so the caller sees
        // RESULT_CANCELED.
        if (provider == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(provider.getLoginUrl())) {
            // this build holds no login page for the provider
            Toast.makeText(this, R.string.oauth_login_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(provider.getTitleResId());
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is on the substring anywhere in the URL. Returning true keeps the web
                // view from loading that page. No data intent is set, so the result reaches others
                // only through saveResult.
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
