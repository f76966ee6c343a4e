/*
 * Loads the page file into a WebView whose script reaches MMPBridge. Invoke and publish are posted
 * to the main thread, and answers come back as script evaluated there. Only the first
 * onPageFinished reports a first render, with the page id taken from a static counter.
 */
package com.meituan.mmp.lib.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.meituan.mmp.lib.api.ApiDispatcher;
import com.meituan.mmp.lib.api.ApiManager;
import com.meituan.mmp.lib.page.view.MTNavigationBar;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

/**
 * Stand-in for one mini-program page: a navigation bar over a WebView showing the page's file from
 * its package. The page calls APIs through MMPBridge.invoke(api, params, callbackId) and hears the
 * answer as MMPBridge.callback(callbackId, answer); it sends events to the service with
 * MMPBridge.publish(event, data), and hears the service's as MMPPage.subscribeHandler(event, data).
 * It tells its host the first time it has rendered.
 */
public class Page extends LinearLayout {
    private static int nextId = 1;

    private final int id = nextId++;
    private final String pagePath;
    private final WebView webView;
    private final MTNavigationBar navigationBar;
    private final SubscribeEventHandler host;
    private final ApiManager apiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean rendered;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Page(Context context, String pagePath, File pageFile, String title, SubscribeEventHandler host, ApiManager apiManager) {
        super(context);
        setOrientation(VERTICAL);
        this.pagePath = pagePath;
        this.host = host;
        this.apiManager = apiManager;
        navigationBar = new MTNavigationBar(context);
        navigationBar.setNavigationBarTitle(title);
        addView(navigationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new Bridge(), "MMPBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!rendered) {
                    rendered = true;
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("pageId", id);
                    Page.this.host.onPageFirstRender(Page.this.pagePath, info);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(Uri.fromFile(pageFile).toString());
    }

    /**
     * What the page's script reaches as MMPBridge.
     */
    public class Bridge {
        @JavascriptInterface
        public void invoke(final String api, final String params, final String callbackId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject args;
                    try {
                        // Null, empty or unparsable params become an empty object, so the call
                        // still goes ahead.
                        args = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
                    } catch (JSONException e) {
                        args = new JSONObject();
                    }
                    apiManager.invoke(api, args, new ApiDispatcher.ScriptCallback(api, args, callbackId) {
                        @Override
                        protected void answer(String answerJson) {
                            evaluate("MMPBridge.callback(" + JSONObject.quote(callbackId) + "," + answerJson + ")");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void publish(final String event, final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    host.notifyServiceSubscribeHandler(event, data, id);
                }
            });
        }
    }

    private void evaluate(final String script) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    public int getPageId() {
        return id;
    }

    public String getPagePath() {
        return pagePath;
    }

    public WebView getWebView() {
        return webView;
    }

    public void subscribeHandler(String event, String data) {
        // Both the event name and the data are quoted, so the page's script receives the data as a
        // string to parse, not as an object.
        evaluate("MMPPage.subscribeHandler(" + JSONObject.quote(event) + "," + JSONObject.quote(data) + ")");
    }

    public void onLayoutChanged() {
        subscribeHandler("onResize", "{}");
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public void resetKeyboardHeight(int height) {
        subscribeHandler("onKeyboardHeightChange", "{\"height\":" + height + "}");
    }

    public void navigateBackOnClose() {
        host.notifyServiceSubscribeHandler("onAppRoute", "{\"openType\":\"navigateBack\"}", id);
    }

    public void onForeground() {
        webView.onResume();
    }

    public void onShow() {
        subscribeHandler("onShow", "{}");
    }

    public void onHidden(int reason) {
        subscribeHandler("onHide", "{\"reason\":" + reason + "}");
        webView.onPause();
    }

    public boolean isFluent() {
        return false;
    }

    public void onSystemDialog(String reason) {
        subscribeHandler("onSystemDialog", JSONObject.quote(reason));
    }

    public void destroy() {
        webView.destroy();
    }
}
