/*
 * Wraps a KnbWebCompat delegate in a support Fragment and forwards each lifecycle, result,
 * permission and back-press call to it. The delegate is created in onCreate with the fragment
 * arguments, which carry the page URL. The title bar and web-view listener are attached before the
 * view exists, and the user agent is set once onCreateView has built the web view. Subclasses can
 * supply a different delegate through createDelegate.
 */
package com.meituan.sankuai.erpboss.titans;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.sankuai.meituan.android.knb.KnbWebCompat;

import unnamed.Logger2;

public class TitansWebFragment extends Fragment {

    protected KnbWebCompat webDelegate;
    private WebPerformanceClient performanceClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any other delegate call; the later lifecycle methods that lack a null
        // check depend on it.
        webDelegate = createDelegate();
        webDelegate.onCreate(getContext(), getArguments());
        setupTitleBar();
        setupWebViewListener();
    }

    protected void setupWebViewListener() {
        Logger2.log("PerformanceWebClient", "setOnWebViewClientListener");
        // The listener is attached only once per fragment instance, even if this method is called
        // again.
        if (performanceClient == null) {
            performanceClient = new WebPerformanceClient();
            webDelegate.setOnWebViewListener(performanceClient);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        result = webDelegate.onCreateView(inflater, container);
        // Only valid after the delegate's onCreateView, because the web view does not exist before
        // it.
        webDelegate.getWebView().getSettings().setUserAgentString(new UserAgentProvider(getContext()).getUserAgent());
        return result;
    }

    private void setupTitleBar() {
        WebViewTitleBar titleBar = new WebViewTitleBar(getActivity());
        // The gradient drawable is applied as the title bar background before the bar is handed to
        // the delegate.
        Drawable gradientTitleBar = ContextCompat.getDrawable(getContext(), R.drawable.boss_toolbar_gradient_bg);
        titleBar.setBackground(gradientTitleBar);
        webDelegate.setTitleBar(titleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        webDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        webDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webDelegate != null) {
            webDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webDelegate != null) {
            webDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleBackPressed() {
        if (webDelegate != null) {
            webDelegate.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (webDelegate != null) {
            webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hook for subclasses; it is called once, from onCreate.
     */
    protected KnbWebCompat createDelegate() {
        return new KnbWebCompat();
    }

}
