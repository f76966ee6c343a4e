/*
 * Adapts a KnbWebCompat container to the WebDelegate interface. Loading, URL lookup, script
 * evaluation and stopping are forwarded to the container; when it is null, loadUrl, loadJs and
 * stopLoading log instead of acting, and getUrl returns null. Settings and JavaScript interfaces
 * need the raw WebView, which getWebView finds by reflection only while a Horn config switch is
 * on. The first non-null result is cached in webView.
 */
package com.meituan.android.bizpaysdk.platform.knb;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.sankuai.meituan.android.knb.KnbWebCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.BizPayHorn;
import unnamed.BizPayLogger;

public class KnbWebDelegate implements WebDelegate {

    /**
     * Cached after a successful reflection lookup; while it is null, every getSettings or
     * addJavascriptInterface call repeats the lookup.
     */
    private WebView webView;
    private KnbWebCompat knbWebCompat;
    /**
     * Holds the same reference as knbWebCompat: the forwarding methods use this one, and
     * reflection uses the other.
     */
    private KnbWebCompat webHandler;

    public KnbWebDelegate(KnbWebCompat knbWebCompat) {
        this.knbWebCompat = knbWebCompat;
        this.webHandler = knbWebCompat;
    }

    @Override
    public void loadUrl(String url) {
        if (null != webHandler) {
            webHandler.loadUrl(url);
        } else {
            BizPayLogger.info("WebHandleDelegate#loadUrl:{0}, webHandler is NULL", url);
        }
    }

    @Override
    public String getUrl() {

        String url = null;
        if (null != webHandler) {
            url = webHandler.getUrl();
        }
        // Logs the result even when it is null because the container is missing.
        BizPayLogger.info("WebHandleDelegate#getUrl:{0}", url);
        return url;
    }

    @Override
    public void loadJs(String js) {
        if (null != webHandler) {
            webHandler.evalJs(js);
        } else {
            BizPayLogger.info("WebHandleDelegate#loadJs:{0}, webHandler is NULL", js);
        }

    }

    @Override
    public void stopLoading() {
        if (null != webHandler) {
            webHandler.stopLoading();
        } else {
            BizPayLogger.info("WebHandleDelegate#stopLoading:{0}, webHandler is NULL", "");
        }
    }

    @Override
    public WebSettings getSettings() {
        if (webView == null) {
            webView = getWebView();
        }

        if (null != webView) {
            return webView.getSettings();
        }
        BizPayLogger.info("WebHandleDelegate#getSettings:{0}, ", "default return null");
        // Null when the switch is off or reflection fails, so callers must check before changing
        // settings.
        return null;
    }

    @Override
    public void addJavascriptInterface(Object functionBridge, String name) {
        if (webView == null) {
            webView = getWebView();
        }

        if (null != webView) {
            // Without a WebView the interface is not added; the log line below runs in both cases.
            webView.addJavascriptInterface(functionBridge, name);
        }
        BizPayLogger.info("WebHandleDelegate#addJavascriptInterface:{0}, ", "nothing to do");
    }

    private WebView getWebView() {
        WebView webview = null;
        try {
            // Reflection runs only when the Horn config flag allows it; otherwise no WebView is
            // found or cached.
            if (!BizPayHorn.getInstance().getHornConfig().isErp_boss_reflect_on()) {
                BizPayLogger.error("WebHandleDelegate#getWebView: isErp_boss_reflect_on={0}, ", false);
                return null;
            }

            Method getDelegate;
            Field field;

            // 获取KNB实现类
            Class cls = knbWebCompat.getClass();
            if (cls == null) {
                BizPayLogger.info("WebHandleDelegate#getWebView, knbWebCompat:{0}", null);
                return null;
            }

            // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
            // throws NoSuchMethodException when the method is absent; the catch below turns that
            // into a null result.
            getDelegate = cls.getDeclaredMethod("getDelegate", Context.class);
            if (getDelegate == null) {
                BizPayLogger.info("WebHandleDelegate#getWebView, getDelegate:{0}", null);
                return null;
            }
            getDelegate.setAccessible(true);

            // 获取内部delegate
            Context application = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getApplication();
            Object delegate = getDelegate.invoke(knbWebCompat, application);
            if (delegate == null) {
                BizPayLogger.info("WebHandleDelegate#getWebView, delegate:{0}", null);
                return null;
            }

            // 获取父类
            Class superCls = delegate.getClass().getSuperclass();
            if (superCls == null) {
                BizPayLogger.info("WebHandleDelegate#getWebView, superCls:{0}", null);
                return null;
            }

            // 获取父类中的WebView
            field = superCls.getDeclaredField("mWebView");
            if (field == null) {
                BizPayLogger.info("WebHandleDelegate#getWebView, field:{0}", null);
                return null;
            }

            field.setAccessible(true);
            // The cast throws ClassCastException if the field holds something else, which also
            // ends in the catch.
            webview = (WebView) field.get(delegate);

            BizPayLogger.info("WebHandleDelegate#getWebView, webView:{0}", webview);

        } catch (Throwable throwable) {
            // Any Throwable, including reflection and security errors, is logged at info level,
            // and the method returns null.
            BizPayLogger.info("WebHandleDelegate#getWebView, ex:{0}", throwable);
        }

        return webview;
    }

}
