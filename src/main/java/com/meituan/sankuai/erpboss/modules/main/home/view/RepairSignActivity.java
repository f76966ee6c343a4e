/*
 * NativeWebActivity variant whose WebView keeps navigation in the page while it loads, but hands
 * any link followed after loading to SchemaManager.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.sankuai.erpboss.schema.SchemaManager;

import unnamed.Logger2;

public class RepairSignActivity extends NativeWebActivity {
    private boolean mIsPageLoading = true;

    @Override
    protected void initWebView() {
        super.initWebView();

        // Replaces the parent's WebViewClient, so its logging callbacks no longer run; progress is
        // still handled by the parent's WebChromeClient.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log("shouldOverrideUrlLoading: " + url);

                // 页面加载中时直接在webview处理，加载完成后交给SchemaManager处理
                if (mIsPageLoading) {
                    return false;
                } else {
                    // Returning true stops the WebView from loading the URL itself.
                    SchemaManager.INSTANCE.executeWebviewSchema(RepairSignActivity.this, url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                mIsPageLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Cleared only when a page finishes; onPageStarted sets it again for each new
                // load.
                mIsPageLoading = false;
            }
        });
    }
}
