/*
 * Hosts a KNB web container as an abstract base for the SDK's payment screens. One KnbWebCompat,
 * an anonymous subclass, is created with the activity. onCreate hides the action bar, creates the
 * container's view and wires its left title button to the subclass's onButtonPerformClick.
 * Lifecycle and result callbacks are forwarded to the container after the superclass call, and
 * page events also go to an optional WebViewEventListener. Subclasses start payment through
 * requestPay and reach the container through getKNBDelegate.
 */
package com.meituan.android.bizpaysdk.platform.knb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.bizpaysdk.ui.base.MTBizPayBaseActivity;
import com.meituan.android.bizpaysdk.utils.CookieUtils;
import com.meituan.android.time.ServerTimeClock;
import com.sankuai.meituan.android.knb.KnbWebCompat;

import java.net.HttpCookie;

import unnamed.BizPayLogger;
import unnamed.MTBizPayGlobalConfig;
import unnamed.WebViewEventListener;

/**
 * 集成KNB容器
 */
public abstract class MTBizPayKnbBaseActivity extends MTBizPayBaseActivity {

    private final KnbWebCompat mKnbWebCompat = new KnbWebCompat() {
        @Override
        public boolean handleCustomUrl(String url) {
            // The listener is asked only when the container did not already handle the URL, since
            // || stops at the first true.
            return super.handleCustomUrl(url) || (webViewListener != null && webViewListener.shouldOverrideUrlLoading(url));
        }

        @Override
        public void onPageStart(String url, Bitmap favicon) {
            // Each callback runs the container's own handling before telling the listener, and
            // does nothing extra while no listener is set.
            super.onPageStart(url, favicon);
            if (webViewListener != null) {
                webViewListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinish(String url) {
            super.onPageFinish(url);
            if (webViewListener != null) {
                webViewListener.onPageFinished(url);
            }
        }

        @Override
        public void onError(int errorCode, String description, String failingUrl) {
            super.onError(errorCode, description, failingUrl);
            if (webViewListener != null) {
                webViewListener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onSslError(SslErrorHandler handler, SslError error) {
            super.onSslError(handler, error);
            if (webViewListener != null) {
                webViewListener.onReceivedSslError(handler, error);
            }
        }
    };

    /**
     * Set through setTitansWebViewListener; while null, page events are handled only by the
     * container.
     */
    private WebViewEventListener webViewListener;

    /**
     * Server-clock time of the last requestPay call, 0 until then.
     */
    private long payStartTimeMs;
    /**
     * Stored and reported only here: enableShark swaps it and isEnableShark reads it.
     */
    private boolean enableShark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // createTitans runs first so the container exists before initWebView and the later
        // lifecycle callbacks.
        createTitans(savedInstanceState);
        initWebView();
    }

    protected void createTitans(Bundle savedInstanceState) {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Intent extras are passed to the container, or an empty Bundle when there are
                // none, so the container's onCreate never gets a null bundle from here.
                mKnbWebCompat.onCreate((Context) this, getIntent().getExtras());
            } else {
                mKnbWebCompat.onCreate((Context) this, new Bundle());
            }

            // The container's view becomes the whole content view; it is created after the
            // container's onCreate and before onActivityCreated.
            setContentView(mKnbWebCompat.onCreateView(getLayoutInflater(), null));
            mKnbWebCompat.onActivityCreated(savedInstanceState);

            ((BaseTitleBar) mKnbWebCompat.getTitleBarWidget()).leftButton.setOnClickListener(this::onButtonPerformClick);
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, such as from a missing title bar, is logged
            // and printed, and the activity keeps whatever content view was set by then.
            BizPayLogger.error("createTitans() error, webView exception:{0}", e);
            e.printStackTrace();
        }
    }

    protected abstract void onButtonPerformClick(View view);

    public void setTitansWebViewListener(WebViewEventListener webViewListener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (null == webViewListener || null == mKnbWebCompat) {
            return;
        }

        this.webViewListener = webViewListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Remote debugging of WebViews follows the SDK's debug mode, on Android 5.0 and later.
            WebView.setWebContentsDebuggingEnabled(MTBizPayGlobalConfig.debugMode);
        }
    }

    protected void requestPay(String payUrl) {
        // The start time is taken from ServerTimeClock rather than System.currentTimeMillis, then
        // the URL is loaded.
        payStartTimeMs = ServerTimeClock.currentTimeMillis();
        loadUrl(payUrl);
    }

    public final void loadUrl(String url) {
        // Null or empty URLs are logged and dropped without touching the container.
        if (TextUtils.isEmpty(url)) {
            BizPayLogger.error("loadUrl() error, invalid payUrl:{0}", url);
            return;
        }

        mKnbWebCompat.loadUrl(url);
    }

    protected final boolean canGoBack() {
        // Asks the container's WebView directly, while goBack goes through the container.
        return mKnbWebCompat.getWebView().canGoBack();
    }

    protected final void goBack() {
        mKnbWebCompat.goBack();
    }

    protected final boolean isEnableShark() {
        return enableShark;
    }

    protected final long getPayStartTimeMs() {
        return payStartTimeMs;
    }

    @Override
    public void onBackPressed() {
        BizPayLogger.action("onBackPressed  onBackPressed()");
        // Back presses go to the container alone; the superclass onBackPressed is not called here.
        mKnbWebCompat.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mKnbWebCompat.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKnbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKnbWebCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mKnbWebCompat.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is destroyed after the superclass, then reportPendingUrl runs.
        mKnbWebCompat.onDestroy();
        reportPendingUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mKnbWebCompat.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mKnbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 是否启动Shark
     */
    public boolean enableShark(boolean enabledOrNot) {
        // Returns the previous value, so enableShark(false) on a fresh activity returns true.
        boolean prevState = this.enableShark;
        this.enableShark = enabledOrNot;
        return prevState;
    }

    private void reportPendingUrl() {
    }

    protected void setCookieWithKNB(HttpCookie cookie) {
        if (null == cookie) {
            return;
        }
        CookieUtils.setCookie(cookie);
    }

    protected void setCookieWithAndroid(HttpCookie cookie) {
        if (null == cookie) {
            return;
        }
        // Same body as setCookieWithKNB: a null cookie is ignored, otherwise CookieUtils.setCookie
        // receives it.
        CookieUtils.setCookie(cookie);
    }

    // 这里提供一种统一获取KNB对象的方法
    protected WebDelegate getKNBDelegate() {
        // Each call returns a new KnbWebDelegate, so a WebView cached by reflection is not shared
        // between calls.
        if (null != mKnbWebCompat) {
            return new KnbWebDelegate(mKnbWebCompat);
        }
        return null;
    }
}
