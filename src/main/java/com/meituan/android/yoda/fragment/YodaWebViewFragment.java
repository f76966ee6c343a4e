/*
 * The fragment's lifecycle sets up and tears down a web page: onAttach registers with the host,
 * onViewCreated reads the url argument and builds and configures the WebView, and
 * onActivityCreated then loads the page. After each page finishes loading, a script adds a
 * YODA_Bridge object whose publish sends its argument through window.prompt. onJsPrompt passes
 * that text to handleYodaResponse, which parses it with Gson and forwards the "a" value. release
 * undoes registration and destroys the WebView.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.SafeWebView;
import com.meituan.android.yoda.R;

import unnamed.ActivityResultListener;
import unnamed.MessengerRegistry;
import unnamed.ViewUtils2;
import unnamed.YodaLog;

/**
 * Fragment that hosts a WebView page and reports the page's JSON result to verifyListener. It
 * registers itself with a MessengerRegistry host activity, so it must be removed again in
 * releaseWebView.
 */
public class YodaWebViewFragment extends BaseFragment implements ActivityResultListener {
    /**
     * Set in initTag to the runtime class's simple name, so a subclass logs under its own name.
     */
    private String tag;


    /**
     * Stays null when there are no arguments, in which case onActivityCreated loads nothing.
     */
    private String url;
    /**
     * Null when the host is not a MessengerRegistry; set back to null in release after removal.
     */
    private MessengerRegistry listener;
    /**
     * Created in onViewCreated and set to null in release after it is destroyed.
     */
    private WebView webView;
    private FrameLayout container;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only a MessengerRegistry host gets the fragment registered; with any other host, release
        // skips the removal.
        if (context instanceof MessengerRegistry) {
            listener = (MessengerRegistry) context;
            listener.add(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        return inflater.inflate(R.layout.yoda_fragment_webview, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so webView already exists; an empty or missing url leaves
        // the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTag also reads the url argument, which onActivityCreated depends on.
        initTag();
        webView = new SafeWebView(getActivity());
        container = (FrameLayout) view.findViewById(R.id.yoda_webview_container);
        // -1 is MATCH_PARENT for both width and height, so the WebView fills the container.
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        initWebView();
    }

    @Override
    int getBizType() {
        return 2147483644;
    }

    @Override
    String getPageCid() {
        return null;
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    private void initTag() {
        tag = this.getClass().getSimpleName();
        readArguments();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // The key is spelled "wenview_url", and callers must put the url under exactly that
            // spelling.
            url = getArguments().getString("wenview_url");
        }
    }

    private void initWebView() {
        initWebSettings();
        initWebViewClient();
        initChromeClient();
        removeJsInterfaces();
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Wide viewport together with overview mode lets pages laid out wider than the screen be
        // zoomed out to fit.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

    }

    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
                // The default implementation cancels the load, so pages with certificate errors
                // are not shown.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(final WebView webView, final String url) {
                super.onPageFinished(webView, url);
                // The page reports its result through window.prompt, which onJsPrompt picks up
                String yodaJs = "javascript:var YODA_Bridge = {}; YODA_Bridge.publish = function (obj) { window.prompt(obj) }";
                // This runs on every page finish, so each new page loaded in this WebView gets its
                // own bridge object.
                runJavascript(yodaJs);
            }

        });
    }

    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(final WebView view, final String url, final String message,
                                      final String defaultValue, final JsPromptResult result) {
                YodaLog.log(tag, "onJsPrompt,url:" + url + ", message:" + message);
                boolean handled = handleYodaResponse(message);
                if (handled) {
                    // Cancelling the result answers the prompt, so no dialog appears and the
                    // page's prompt call returns null.
                    result.cancel();
                    return true;
                } else {
                    // Empty or unparsable prompts get the default handling, so ordinary
                    // window.prompt calls on the page still work.
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

        });
    }

    private void removeJsInterfaces() {
        // These names are removed so that page script cannot reach them, and this fragment adds no
        // interfaces of its own.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onResume() {
        ViewUtils2.resetFocus(getView());
        super.onResume();
    }

    @Override
    public boolean isAvailable() {
        // A back request is used up by stepping back in the WebView history; false is returned
        // only when there is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Malformed JSON is caught and ignored, then reported as not handled. For example,
     * '{"a":"ok"}' sends "ok" to the listener and returns true, '{}' is handled with a null
     * result, and 'hello' fails to parse and returns false.
     */
    private boolean handleYodaResponse(final String message) {
        boolean handled = false;
        if (!TextUtils.isEmpty(message)) {
            WebViewResponse response = null;
            try {
                response = new Gson().fromJson(message, WebViewResponse.class);
            } catch (Exception ignored) {
            }
            if (response != null) {
                if (verifyListener != null) {
                    // The result is consumed even when no verifyListener is set.
                    verifyListener.onYodaResponse(requestCode, response.result);
                }
                handled = true;
            }
        }
        return handled;
    }

    private void runJavascript(final String javascript) {
        if (TextUtils.isEmpty(javascript)) {
            return;
        }
        // evaluateJavascript exists from KitKat (API 19) and takes bare script, so the javascript:
        // prefix is removed; older versions run it through loadUrl with the prefix kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String js = javascript;
            if (javascript.startsWith("javascript:")) {
                js = javascript.substring("javascript:".length());
            }
            // A null callback means the script's return value is discarded.
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(javascript);
        }
    }

    @Override
    public void onRequestPermissionsResult2(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Routes the registry's call into the Fragment's own callback, so overrides of
        // onRequestPermissionsResult receive it.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult2(final int requestCode, final int resultCode, final Intent data) {
        // Routes the registry's call into the Fragment's own onActivityResult.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onVisibilityChanged(final boolean show) {
        // Focus is reset only when the fragment becomes visible; hiding it does nothing here.
        if (show) {
            ViewUtils2.resetFocus(webView);
        }
    }

    @Override
    void release() {
        if (listener != null) {
            listener.remove(this);
            listener = null;
        }
        // The WebView is detached from the layout before it is destroyed.
        container.removeAllViews();
        if (webView != null) {
            // Loading about:blank first replaces the current page before destroy is called.
            webView.loadUrl("about:blank");
            webView.destroy();
            // Once webView is null, a second release skips the WebView steps.
            webView = null;
        }
    }

    /**
     * Gson target for the prompt text: only the key "a" is read, other keys are ignored, and a
     * missing key leaves result null.
     */
    private static final class WebViewResponse {

        // JSON key sent by the page
        @SerializedName("a")
        String result;
    }

}
