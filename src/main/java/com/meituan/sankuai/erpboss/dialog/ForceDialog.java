/*
 * A modal dialog that shows a signed web page and can be closed only with its single button, which
 * marks an operation message as read. The caller sets the URL and operation id, then calls show.
 * show configures the WebView and, if online, signs the URL in an Observable, sets cookies, and
 * loads the page. SafeWebViewClient tracks main-frame failures in loadFailed during a load, and
 * onPageFinished uses that flag to switch between the page and an error text. Neither outside taps
 * nor the back key close the dialog.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.push.PushUrlSigner;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import io.reactivex.Observable;

import unnamed.Logger2;
import com.sankuai.common.utils.NetworkUtils;

public class ForceDialog extends Dialog implements View.OnClickListener{
    private Dialog selfDialog;

    @BindView(R.id.safe_web_view)
    WebView mSafeWebView;

    @BindView(R.id.show_error)
    TextView showErrorText;

    @BindView(R.id.btn)
    Button btn;
    /**
     * Shared between the client callbacks: cleared when a page starts, set by a main-frame HTTP or
     * network error, and read once the page finishes.
     */
    private boolean loadFailed;
    private String url;
    private long operationId;

    public static ForceDialog create(Context context) {
        return new ForceDialog(context);
    }

    private ForceDialog(Context context) {
        this(context, R.style.NormalDialog);
        selfDialog = this;
    }

    /**
     * ButterKnife.bind must follow setContentView, because the bound views only exist after the
     * layout has been inflated.
     */
    private ForceDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_boss_force_alert_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        ButterKnife.bind(this);
        selfDialog = this;
    }

    /**
     * Setup happens on each show, so the URL and operation id must be set before calling it.
     * Setting the URL after show has no effect until show is called again.
     */
    @Override
    public void show() {
        setupWebView();
        super.show();
    }

    public ForceDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ForceDialog setOperationId(long operationId) {
        this.operationId = operationId;
        return this;
    }

    /**
     * Without a network connection, no request is made and only the offline text is shown.
     */
    private void setupWebView() {
        btn.setOnClickListener(this);
        mSafeWebView.setWebViewClient(new SafeWebViewClient());
        WebSettings settings = mSafeWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mSafeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (!NetworkUtils.isConnected(getContext())) {
            showErrorText.setText("网络未连接");
            showErrorText.setVisibility(View.VISIBLE);
            mSafeWebView.setVisibility(View.INVISIBLE);
        } else {
            // When online, the web view stays hidden and the error text stays visible until
            // onPageFinished decides which one to show. With an empty URL nothing is fetched, so
            // this state never changes.
            showErrorText.setVisibility(View.VISIBLE);
            mSafeWebView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(url)) {
                fetchUrl();
            }
        }
    }

    private void fetchUrl() {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        try{
            String requestUrl = url;
            // The URL is copied to a local variable so the lambda captures a fixed value even if
            // the url field is reassigned later. The signed result reaches loadUrl only through
            // the subscriber.
            Observable.<String>create(emitter -> emitter.onNext(new PushUrlSigner().appendCommonParams(requestUrl)))
                    .compose(MvpDisposableObserver.mvpObserver())
                    .subscribe(s -> {
                        // Cookies are set before loadUrl, so they are in place by the time the
                        // WebView sends its request.
                        PushUrlSigner.setCookies(getContext());
                        loadUrl(s);
                    });
        } catch (Exception e){
            Logger2.error(e);
        }
    }

    @Override
    public void onClick(View v) {
        // The message is marked read before the dialog closes, and this button is the only thing
        // that closes it.
        if (v.getId() == R.id.btn) {
            MessagePopupManager.getInstance().markRead(operationId);
            dismiss();
        }
    }

    class SafeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap loadedIcon) {
            loadFailed = false;
            super.onPageStarted(view, url, loadedIcon);
        }

        @Override
        public void onPageFinished(WebView webView, String finishedUrl) {
            super.onPageFinished(webView, finishedUrl);
            Logger2.debug("OperationMessageDialog", "onPageFinished: " + finishedUrl);
            mSafeWebView.requestLayout();
            // After a redirect, the url field holds the final address rather than the one the
            // caller set.
            url = finishedUrl;
            if (mSafeWebView == null) {
                return;
            }
            // For example, a 404 on the main document sets loadFailed, so the page is hidden and
            // the failure text is shown. A 404 on an image inside the page does not set it.
            if (loadFailed) {
                mSafeWebView.setVisibility(View.GONE);
                showErrorText.setText("加载失败");
                showErrorText.setVisibility(View.VISIBLE);
            } else {
                mSafeWebView.setVisibility(View.VISIBLE);
                showErrorText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            super.shouldOverrideUrlLoading(webView, url);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
            Logger2.debug("OperationMessageDialog", "onReceivedSslError  " + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only an HTTP error on the main frame marks the whole page as failed.
            if (request != null && request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request != null && request.isForMainFrame()) {
                loadFailed = true;
            }
        }
    }

    /**
     * The same checks run again here because this method is public and may be called without going
     * through fetchUrl. A null web view or a non-http string is ignored without any error.
     */
    public void loadUrl(String url) {
        if (mSafeWebView != null && !TextUtils.isEmpty(url) && isHttpUrl(url)) {
            mSafeWebView.loadUrl(url);
            Logger2.info("OperationMessageDialog", "loadUrlWithLog: " + url);
        }
    }

    /**
     * Any string that starts with "http" passes, and that already covers "https" URLs.
     */
    private boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * Returning true for the back key consumes it, so back never closes the dialog. Other keys
     * return false without reaching the Dialog's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
