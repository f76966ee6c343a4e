/*
 * Routes WebView navigation and page lifecycle events to an optional WebViewDelegate.
 * shouldOverrideUrlLoading checks the access blacklist, turns scheme-relative URLs into https,
 * then lets the delegate consume custom, native-scheme or filtered JS-scheme URLs, and otherwise
 * leaves loading to the WebView. onPageStarted, onReceivedError and onPageFinished share the
 * currentUrl and hasError fields to report page changes and to choose progress visibility. Every
 * delegate call is null-guarded, so without a delegate only the superclass behaviour runs.
 */
package com.sankuai.meituan.android.knb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import mt.protect.Installer;

import com.dianping.titans.js.JsHost;

import unnamed.BaseWebViewClient;
import unnamed.RequestInterceptor;
import unnamed.WebViewDelegate;

class KnbWebViewClient extends BaseWebViewClient {
    /**
     * Null when built with the single-argument constructor.
     */
    private WebViewDelegate delegate;
    private RequestInterceptor interceptor;

    /**
     * Set by onReceivedError and cleared by onPageFinished once a valid URL finishes.
     */
    private boolean hasError;
    /**
     * URL of the load in progress; set in onPageStarted and reset to null in onPageFinished.
     */
    private String currentUrl;

    KnbWebViewClient(JsHost host) {
        super(host);
    }

    KnbWebViewClient(JsHost host, WebViewDelegate delegate) {
        this(host);
        this.delegate = delegate;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A blocked URL is replaced by another load and consumed, so the WebView never loads the
        // original.
        if (KnbConfig.isAccessBlocked(url)) {
            webView.loadUrl(Installer.decodeString(""));
            return true;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        if (delegate != null && delegate.handleCustomUrl(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme;
        if (!TextUtils.isEmpty(uri.getScheme())) {
            // The scheme is lowercased so "HTTP" and "http" match the same; scheme is only
            // assigned inside these conditions.
            if (delegate != null && delegate.isNativeScheme((scheme = uri.getScheme().toLowerCase()))) {
                delegate.handleNativeUri(uri);
                return true;
            }
            if (delegate != null && delegate.isJsScheme(scheme = uri.getScheme().toLowerCase())) {
                // A JS-scheme URL the filter rejects falls through to return false and loads
                // normally.
                if (KnbConfig.shouldIntercept(url)) {
                    Map<String, String> headers = null;
                    String referer = webView.getUrl();
                    if (!TextUtils.isEmpty(referer)) {
                        Uri u = Uri.parse(referer);
                        // getQueryParameter throws on opaque URIs, hence the hierarchical check;
                        // "noreferrer=1" in the current page URL suppresses the header.
                        if (u.isHierarchical() && !"1".equals(u.getQueryParameter("noreferrer"))) {
                            headers = new HashMap<>();
                            headers.put("referer", referer);
                        }
                    }
                    delegate.sendJsEvent(url, headers, false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (delegate != null) {
            delegate.onPageStart(url, bitmap);
            delegate.updatePageUrl(url);
        }

        // The first start records the URL; a later start with a different URL while one is
        // recorded, as in a redirect, reports the previous URL as changed.
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = url;
        } else if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(currentUrl, url)) {
            if (delegate != null) {
                delegate.onPageChanged(currentUrl);
            }
            currentUrl = url;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (delegate != null) {
            delegate.onPageFinish(url);
            delegate.onPageEnd(url);
        }
        // Progress stays visible if an error hit this load and is hidden otherwise; an invalid URL
        // leaves hasError set for the next finish.
        if (URLUtil.isValidUrl(url)) {
            if (delegate != null) {
                delegate.setProgressVisibility(hasError ? View.VISIBLE : View.GONE);
            }
            hasError = false;
        }
        // A finish whose URL differs from the recorded start is reported as a page change before
        // the record is cleared for the next load.
        if (delegate != null && !TextUtils.isEmpty(currentUrl) && !TextUtils.equals(url, currentUrl)) {
            delegate.onPageChanged(url);
        }
        currentUrl = null;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (delegate != null) {
            delegate.onError(errorCode, description, failingUrl);
            delegate.setProgressVisibility(View.VISIBLE);
            delegate.onErrorUrl(failingUrl);
        }
        // Set after the delegate calls and read by the next onPageFinished.
        hasError = true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        if (delegate != null) {
            delegate.onSslError(handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The interceptor only observes the request; its result is ignored and the response always
        // comes from the superclass.
        if (interceptor != null) {
            interceptor.intercept(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        if (delegate != null) {
            // The title is refreshed on every history update, including reloads.
            delegate.updateTitle(webView.getTitle());
        }
    }
}
