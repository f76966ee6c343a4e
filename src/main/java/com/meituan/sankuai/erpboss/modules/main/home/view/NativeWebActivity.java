/*
 * Activity that loads a web page in a WebView with a progress bar and the page title, and can host
 * a native fragment in the bottom panel. Builder packs the options into intent extras; onCreate
 * sets the layout, configures the WebView, reads the extras to add the fragment, then loads the
 * URL with brand and platform parameters appended. A hosted fragment that implements Callback2
 * handles the right menu click and can block back presses. Subclasses may override initWebView.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import unnamed.Logger2;

public class NativeWebActivity extends BossBaseActivity {
    private static final String TAG = "Container";
    /**
     * Collects launch options in one Bundle; each setter returns the builder for chaining, and the
     * URL is added only when launching.
     */
    public static class Builder {
        private Context context;
        private Bundle extras;

        public Builder(Context context) {
            this.context = context;
            this.extras = new Bundle();
        }

        /**
         * 是否显示标题
         */
        public Builder hasTitle(boolean hasTitle) {
            extras.putBoolean("has_title", hasTitle);
            return this;
        }

        /**
         * 显示指定的fragment
         */
        public Builder fragment(String name) {
            extras.putString("fragment", name);
            return this;
        }

        /**
         * 带入数据
         */
        public Builder subData(String data) {
            extras.putString("sub_data", data);
            return this;
        }

        public Builder launchFrom(int launchFrom)
        {
            extras.putInt("launch_from", launchFrom);
            return this;
        }

        public void launchUrl(String url) {
            launch(NativeWebActivity.class, url);
        }

        /**
         * Lets a subclass such as RepairSignActivity be launched with the same extras; the Bundle
         * is reused, so launching twice from one builder keeps the previous values.
         */
        public void launch(Class<? extends NativeWebActivity> activityClass, String url) {
            Intent intent = new Intent(context, activityClass);
            extras.putString("url", url);
            intent.putExtras(extras);

            context.startActivity(intent);
        }
    }

    /**
     * The hosted fragment, set only when it implements Callback2; null otherwise, which disables
     * the right menu action and back interception.
     */
    private Callback2 mCurrentFragment;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Whether page titles from the WebView replace the activity title; parseInnerData may turn it
     * off.
     */
    protected boolean showChangeTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.activity_native_web, getIntent().getBooleanExtra("has_title", true));

        initWebView();
        parseInnerData();

        // A null url is turned into the bare parameter string by addParam before loading.
        String url = getIntent().getStringExtra("url");
        url = addParam(url);
        mWebView.loadUrl(url);
    }

    /**
     * Appends brand and platform parameters, joining with & when the URL already has a query; for
     * example page?id=1 gains &pos_brand=<brand>&platform_name=boss, while page gains a ? instead.
     */
    private String addParam(String oldUrl) {
        if (oldUrl == null) {
            oldUrl = "";
        }
        if (oldUrl.contains("?")) {
            oldUrl = oldUrl + "&pos_brand=" + AppConfig2.brand + "&platform_name=boss";
        } else {
            oldUrl = oldUrl + "?pos_brand=" + AppConfig2.brand + "&platform_name=boss";
        }

        return oldUrl;
    }

    protected void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than filled; onPageStarted shows it again for
                // the next page.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                if (showChangeTitle) {
                    setTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log("shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calling super keeps the default WebViewClient behaviour for SSL errors, which
                // cancels the load; the error is only logged.
                super.onReceivedSslError(view, handler, error);

                Logger2.log("onReceivedSslError: " + error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Logger2.log("onReceivedError: " + error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                Logger2.log("onLoadResource: " + url);
            }
        });
    }

    /**
     * Shows the menu text on the right and routes its click to the hosted fragment's execute, only
     * when a fragment is present and the text is not empty.
     */
    public void setRightMenu(String menu) {
        setRightViewText(menu);
        setRightClickListener(view -> {
            if (mCurrentFragment != null && !TextUtils.isEmpty(menu)) {
                mCurrentFragment.execute();
            }
        });
    }

    /**
     * Title options apply only when the title bar is shown; can_change_title and show_left are
     * read with true as default, and a false show_left clears the left view text.
     */
    private void parseInnerData() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("has_title", true)) {
            showChangeTitle = intent.getBooleanExtra("can_change_title", true);
            boolean showBack = intent.getBooleanExtra("show_left", true);
            if (!showBack) {
                setLeftViewText("");
            }
        }

        // 根据fragment名字显示不同的页面
        String fragment = intent.getStringExtra("fragment");
        Bundle bundle = new Bundle();

        if (fragment != null) {
            // 附带的数据
            String json = intent.getStringExtra("sub_data");
            // launch_from is always passed to the fragment, -1 when the builder did not set it;
            // sub_data goes in as data only when non-empty.
            int launchFrom = intent.getIntExtra("launch_from", -1);

            bundle.putInt("launch_from", launchFrom);
            if (!TextUtils.isEmpty(json)) {
                bundle.putString("data", json);
            }

            startFragment(fragment, bundle);
        }
    }

    /**
     * If the bottom panel already holds a fragment, as after the activity is recreated, that one
     * is reused instead of adding a duplicate. Otherwise the class is created by name through
     * reflection, so it needs a public no-argument constructor and must be a support Fragment; any
     * failure is logged and no fragment is shown.
     */
    private void startFragment(String name, Bundle args) {
        try {
            android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(R.id.bottom_panel);
            if (restored != null) {
                if (restored instanceof Callback2) {
                    mCurrentFragment = (Callback2) restored;
                }
                return;
            }
            Class fragmentClass = Class.forName(name);
            android.support.v4.app.Fragment newFragment = (android.support.v4.app.Fragment)fragmentClass.newInstance();
            if (newFragment instanceof Callback2) {
                mCurrentFragment = (Callback2) newFragment;
            }

            if (args != null) {
                newFragment.setArguments(args);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.bottom_panel, newFragment).commit();

        } catch (Exception e) {
            Logger2.log("startFragment: " + name + " fail:" + e);
        }
    }

    @Override
    public void onBackPressed() {
        // A Callback2 fragment whose isEnabled returns true swallows the back press entirely.
        if (mCurrentFragment != null && mCurrentFragment.isEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }
}
