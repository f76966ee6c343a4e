package com.meituan.sankuai.erpboss.titans;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.titans.ui.d;
import com.meituan.sankuai.erpboss.R;
import com.sankuai.meituan.android.knb.h;
import com.sankuai.meituan.android.knb.i;

import unnamed.Logger2;

public class TitansWebFragment extends Fragment {

    protected i webDelegate;
    private WebPerformanceClient performanceClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webDelegate = createDelegate();
        webDelegate.a(getContext(), getArguments());
        setupTitleBar();
        webDelegate.a(new UserAgentProvider(getContext()));
        setupWebViewListener();
    }

    protected void setupWebViewListener() {
        Logger2.log("PerformanceWebClient", "setOnWebViewClientListener");
        if (performanceClient == null) {
            performanceClient = new WebPerformanceClient();
            webDelegate.a(performanceClient);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        result = webDelegate.a(inflater, container);
        webDelegate.a(false);
        webDelegate.b(false);
        return result;
    }

    private void setupTitleBar() {
        d titansTitleBarDelegate = new d();
        titansTitleBarDelegate.a(R.drawable.boss_back_icon_selector);
        titansTitleBarDelegate.d(R.drawable.boss_back_icon_selector);
        titansTitleBarDelegate.e(R.mipmap.boss_web_close);
        titansTitleBarDelegate.f(R.drawable.boss_web_progress_bar);
        WebViewTitleBar titleBar = new WebViewTitleBar(getActivity());
        Drawable gradientTitleBar = ContextCompat.getDrawable(getContext(), R.drawable.boss_toolbar_gradient_bg);
        titleBar.setBackground(gradientTitleBar);
        titansTitleBarDelegate.a(titleBar);
        webDelegate.g().a(titansTitleBarDelegate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webDelegate.a(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        webDelegate.a();
    }

    @Override
    public void onResume() {
        super.onResume();
        webDelegate.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        webDelegate.c();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webDelegate != null) {
            webDelegate.d();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDelegate.e();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webDelegate != null) {
            webDelegate.a(requestCode, resultCode, data);
        }
    }

    public void handleBackPressed() {
        if (webDelegate != null) {
            webDelegate.f();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (webDelegate != null) {
            webDelegate.a(requestCode, permissions, grantResults);
        }
    }

    protected i createDelegate() {
        return h.a(1);
    }

}
