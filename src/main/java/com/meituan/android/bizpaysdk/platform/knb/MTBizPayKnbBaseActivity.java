package com.meituan.android.bizpaysdk.platform.knb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.ui.ComplexButton;
import com.meituan.android.bizpaysdk.ui.base.MTBizPayBaseActivity;
import com.meituan.android.bizpaysdk.utils.CookieUtils;
import com.sankuai.meituan.android.knb.h;
import com.sankuai.meituan.android.knb.i;
import com.sankuai.meituan.android.knb.m;

import java.net.HttpCookie;

import unnamed.BizPayLogger;
import unnamed.KnbCookieUtils;
import unnamed.MTBizPayGlobalConfig;
import unnamed.TitansWebViewListener;

/**
 * 集成KNB容器
 */
public abstract class MTBizPayKnbBaseActivity extends MTBizPayBaseActivity {

    /**
     * One web container per activity; every lifecycle and result callback below must be forwarded
     * to it.
     */
    private final i mKnbWebCompat = h.a(0);

    private long payStartTimeMs;
    private boolean enableShark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().c();
        }
        // The container must be created and its view set before initWebView and any loadUrl call.
        createTitans(savedInstanceState);
        initWebView();
    }

    /**
     * Falls back to an empty Bundle when the intent has no extras. A NullPointerException here is
     * only logged, leaving the activity without content.
     */
    protected void createTitans(Bundle savedInstanceState) {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                mKnbWebCompat.a((Context) this, getIntent().getExtras());
            } else {
                mKnbWebCompat.a((Context) this, new Bundle());
            }

            setContentView(mKnbWebCompat.a(getLayoutInflater(), null));
            mKnbWebCompat.a(savedInstanceState);

            mKnbWebCompat.h().a(new ComplexButton.a() {
                @Override
                public void a(View view) {
                    onButtonPerformClick(view);
                }
            });
        } catch (NullPointerException e) {
            BizPayLogger.error("createTitans() error, webView exception:{0}", e);
            e.printStackTrace();
        }
    }

    protected abstract void onButtonPerformClick(View view);

    public void setTitansWebViewListener(TitansWebViewListener webViewListener) {
        if (null == webViewListener || null == mKnbWebCompat) {
            return;
        }

        mKnbWebCompat.a(webViewListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The debugging switch is only available from Lollipop, and it applies to all WebViews in
        // the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.setWebContentsDebuggingEnabled(MTBizPayGlobalConfig.debugEnabled);
        }
    }

    /**
     * Records the start time from this clock before loading, so getPayStartTimeMs reflects the
     * latest request.
     */
    protected void requestPay(String payUrl) {
        payStartTimeMs = com.meituan.android.time.c.a();
        loadUrl(payUrl);
    }

    /**
     * Empty or null URLs are logged and not loaded.
     */
    public final void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            BizPayLogger.error("loadUrl() error, invalid payUrl:{0}", url);
            return;
        }

        mKnbWebCompat.a(url);
    }

    protected final boolean canGoBack() {
        return mKnbWebCompat.h().b();
    }

    protected final void goBack() {
        mKnbWebCompat.h().c();
    }

    protected final boolean isEnableShark() {
        return enableShark;
    }

    protected final long getPayStartTimeMs() {
        return payStartTimeMs;
    }

    /**
     * Back is handed to the container and super is not called, so the container decides whether
     * the activity closes.
     */
    @Override
    public void onBackPressed() {
        BizPayLogger.action("onBackPressed  onBackPressed()");
        mKnbWebCompat.f();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mKnbWebCompat.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKnbWebCompat.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKnbWebCompat.c();
    }

    @Override
    public void onStop() {
        super.onStop();
        mKnbWebCompat.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKnbWebCompat.e();
        reportPendingUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mKnbWebCompat.a(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mKnbWebCompat.a(requestCode, permissions, grantResults);
    }

    /**
     * 是否启动Shark
     */
    public boolean enableShark(boolean enabledOrNot) {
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
        // Synced through the container's helper rather than directly.
        m.a(() -> KnbCookieUtils.syncCookieToDomains(cookie));
    }

    protected void setCookieWithAndroid(HttpCookie cookie) {
        if (null == cookie) {
            return;
        }
        CookieUtils.setCookie(cookie);
    }

    // 这里提供一种统一获取KNB对象的方法
    protected WebDelegate getKNBDelegate() {
        if (null != mKnbWebCompat) {
            return new KnbWebDelegate(mKnbWebCompat);
        }
        return null;
    }
}
