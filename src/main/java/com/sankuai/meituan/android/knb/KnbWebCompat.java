package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.BottomBar;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.WebViewDelegate;

/**
 * The web container: a title bar over a WebView, hosted by an activity or a fragment that hands on
 * its lifecycle. It opens the page given as "url" in its arguments; each bridge call the page makes
 * (a js:// URL) goes through KnbWebViewClient to the handler JsHandlerFactory makes for it, and the
 * handler's answer comes back to the page's callback.
 */
public class KnbWebCompat implements JsHost, WebViewDelegate {
    /**
     * Argument key for the page to open; getOriginalUrl reads it as passed.
     */
    public static final String URL = "url";

    /**
     * Hears the page's load events.
     */
    public interface OnWebViewListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    /**
     * Main-thread handler; evalJs and postRunnable post to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Capture callbacks by name; registering a name again replaces the earlier callback.
     */
    private final Map<String, CaptureJsHandler.CaptureCallback> captureCallbacks = new HashMap<>();
    /**
     * Bridge handlers still waiting, in the order they were added with the newest last, which the
     * result walks rely on.
     */
    private final List<JsHandler> handlers = new ArrayList<>();
    private Context context;
    private Bundle arguments;
    private LinearLayout rootLayout;
    private FrameLayout contentLayout;
    private BaseTitleBar titleBar;
    private BottomBar bottomBar;
    private ProgressBar progressBar;
    private WebView webView;
    private OnWebViewListener listener;
    /**
     * Current page address: loadUrl and updatePageUrl set it, and refresh and getUrl read it.
     */
    private String url;
    private boolean loading;
    /**
     * Once set, evalJs drops every script and isAlive is false.
     */
    private boolean destroyed;
    /**
     * Counts each script evalJs runs; it is only compared before and after a handler call and
     * never reset.
     */
    private int scriptsRun;

    public void onCreate(Context context, Bundle arguments) {
        this.context = context;
        // Null arguments become an empty bundle, so later reads need no null checks.
        this.arguments = arguments == null ? new Bundle() : arguments;
        this.url = this.arguments.getString(URL);
        // A value with no "://" is taken as still encoded, e.g. one holding "%3A%2F%2F" instead of
        // "://"; a plain address is left as it is.
        if (url != null && !url.contains("://")) {
            // the web screen hands on a link's url parameter as it stands in the link, encoded
            url = Uri.decode(url);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Stacks title bar, progress bar, content frame and a hidden bottom bar top to bottom. The
        // content frame has weight 1, so it takes the height left over. setTitleBar and
        // setTitleBarMenu swap views by their index in this layout.
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // A bar given through setTitleBar before this call is used instead of a new one.
        if (titleBar == null) {
            titleBar = new BaseTitleBar(context);
        }
        titleBar.leftButton.setText("<");
        titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        rootLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(context);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomBar = new BottomBar(context);
        bottomBar.setVisibility(View.GONE);
        rootLayout.addView(bottomBar);
        webView = new WebView(context);
        // Scripts must run so the page can make bridge calls and receive the answers evalJs sends.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // This object serves as both arguments, so the WebView's URL and page events come back to
        // the methods below.
        webView.setWebViewClient(new KnbWebViewClient(this, this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, the bar's default range.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle(title);
            }
        });
        contentLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // Needs onCreateView first, since loadUrl uses the WebView; a missing or empty url loads
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void setOnWebViewListener(OnWebViewListener listener) {
        this.listener = listener;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // Set first, so any script a handler tries to run while being destroyed is dropped by
        // evalJs.
        destroyed = true;
        for (JsHandler jsHandler : handlers) {
            jsHandler.onDestroy();
        }
        handlers.clear();
        // Takes this host out of JsHandlerFactory before the WebView itself is destroyed.
        JsHandlerFactory.removeHost(this);
        webView.destroy();
    }

    /**
     * Goes back in the page's history, or closes the page at its first entry.
     */
    public void onBackPressed() {
        goBack();
    }

    /**
     * The result goes to the call that started that activity: the latest call that answers the page
     * with it. That call is then done and hears no later result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Walks from newest to oldest, asking each handler in turn. The first handler during whose
        // call a script ran took the result; it is removed and the walk ends. A handler that
        // answers from another thread only posts its script, so the count is unchanged here and
        // the walk goes on. If none answers, all stay.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            JsHandler jsHandler = handlers.get(i);
            int before = scriptsRun;
            jsHandler.onActivityResult(requestCode, resultCode, data);
            if (scriptsRun != before) {
                handlers.remove(jsHandler);
                return;
            }
        }
    }

    /**
     * Same newest-first walk as onActivityResult, for permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            JsHandler jsHandler = handlers.get(i);
            int before = scriptsRun;
            jsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (scriptsRun != before) {
                handlers.remove(jsHandler);
                return;
            }
        }
    }

    // ---- the bridge: KnbWebViewClient hands each URL here first ----

    @Override
    public boolean handleCustomUrl(String url) {
        if (!url.startsWith("js://")) {
            return false;
        }
        JsHandler jsHandler;
        try {
            jsHandler = JsHandlerFactory.createJsHandler(this, url);
        } catch (Exception e) {
            // A factory failure still answers the page, through answerBadCall.
            answerBadCall(url, e);
            return true;
        }
        // Added before doExec, so a result arriving for this call can find it.
        handlers.add(jsHandler);
        jsHandler.doExec();
        return true;
    }

    /**
     * A call whose arguments can't be read still gets an answer on its callbackId.
     */
    private void answerBadCall(String url, Exception e) {
        // Without a callbackId the page cannot be answered, so nothing is sent.
        String callbackId = Uri.parse(url).getQueryParameter("callbackId");
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", -1);
            result.put("errorMsg", "bad arguments: " + e.getMessage());
        } catch (Exception ignored) {
        }
        // The id is quoted as a JSON string, and the result carries status "fail", errorCode -1
        // and the exception message; both fill the callback script.
        evalJs(String.format(com.dianping.titans.js.jshandler.BaseJsHandler.CALLBACK_SCRIPT, JSONObject.quote(callbackId), result));
    }

    @Override
    public boolean isNativeScheme(String scheme) {
        // Everything but these six web schemes counts as native: "tel" or "mailto" give true,
        // "https" gives false.
        return !"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)
                && !"about".equals(scheme) && !"data".equals(scheme) && !"javascript".equals(scheme);
    }

    @Override
    public void handleNativeUri(Uri uri) {
        try {
            // Goes through startActivityForResult with code -1; without an activity the intent
            // gets FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // nothing on this device opens the link; the page stays
        }
    }

    @Override
    public boolean isJsScheme(String scheme) {
        // Only http and https count.
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public void onPageStart(String url, Bitmap favicon) {
        // loading is true from page start to page finish; isLoading reports it.
        loading = true;
        if (listener != null) {
            listener.onPageStarted(url);
        }
    }

    @Override
    public void updatePageUrl(String url) {
        // Keeps url on the page actually shown, so refresh loads that one.
        this.url = url;
    }

    @Override
    public void onPageChanged(String url) {
    }

    @Override
    public void onPageFinish(String url) {
        loading = false;
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onPageEnd(String url) {
        // Hides the progress bar once the page has ended.
        setProgressVisible(false);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onErrorUrl(String failingUrl) {
    }

    @Override
    public void onSslError(SslErrorHandler sslErrorHandler, SslError error) {
        // The load is cancelled on every certificate error, with no prompt.
        sslErrorHandler.cancel();
    }

    @Override
    public void updateTitle(String title) {
        // An empty title leaves the current one.
        if (!TextUtils.isEmpty(title) && titleBar != null) {
            titleBar.setWebTitle(title);
        }
    }

    // ---- JsHost ----

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        // Null when the container runs on a non-activity context; then setJsResult, setOrientation
        // and finish do nothing and isAlive is false.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Fires the event in the page as a DOM event whose detail is param; a global event goes to
     * every page that subscribed to it.
     */
    @Override
    public void sendJsEvent(String event, Map<String, String> param, boolean global) {
        // A null param gives an empty detail. For "ready" with {a:"1"} the page runs
        // window.dispatchEvent(new CustomEvent("ready",{detail:{"a":"1"}})). A global event also
        // goes to the factory as {action: event, data: detail}.
        JSONObject detail = param == null ? new JSONObject() : new JSONObject(param);
        evalJs("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ",{detail:" + detail + "}))");
        if (global) {
            try {
                JSONObject data = new JSONObject();
                data.put("action", event);
                data.put("data", detail);
                JsHandlerFactory.publish(data);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setJsResult(JSONObject json) {
        Activity activity = getActivity();
        if (activity != null) {
            // The page's JSON goes back as the text of the "result" extra, with RESULT_OK.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", json.toString()));
        }
    }

    @Override
    public void registerJsHandler(String name, JsHandler jsHandler) {
        // Named handlers live in JsHandlerFactory under this host; hasJsHandler and
        // removeJsHandler ask it by the same name.
        JsHandlerFactory.subscribe(this, name, jsHandler);
    }

    @Override
    public void registerJsEventHandler(JsHandler jsHandler) {
        // Joining handlers means it hears activity and permission results and is destroyed with
        // the page.
        handlers.add(jsHandler);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void removeJsHandler(String name) {
        JsHandlerFactory.unsubscribe(this, name);
    }

    @Override
    public boolean hasJsHandler(String name) {
        return JsHandlerFactory.isSubscribed(this, name);
    }

    @Override
    public void registerCaptureHandler(String name, CaptureJsHandler.CaptureCallback callback) {
        captureCallbacks.put(name, callback);
    }

    @Override
    public JSONObject getExtraInfo() {
        JSONObject info = new JSONObject();
        // Each argument goes in as its text: an int 3 as "3", a null value as "null".
        for (String key : arguments.keySet()) {
            try {
                info.put(key, String.valueOf(arguments.get(key)));
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    @Override
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public TextView getTitleTextView() {
        // Null when the bar's title content is not a TextView.
        return titleBar.getTitleContent() instanceof TextView ? (TextView) titleBar.getTitleContent() : null;
    }

    @Override
    public void goBack() {
        // Steps back in page history while there is any; at the first entry it finishes the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs the script in the page, on the main thread.
     */
    @Override
    public void evalJs(final String script) {
        // Scripts after destroy are dropped.
        if (destroyed) {
            return;
        }
        // Off the main thread the call is posted and rerun there, so the destroyed check runs
        // again at that time.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    evalJs(script);
                }
            });
            return;
        }
        // Counted as it runs; the result walks compare this to see whether a handler answered
        // during its call.
        scriptsRun++;
        webView.evaluateJavascript(script, null);
    }

    @Override
    public TitleBar getTitleBarWidget() {
        return titleBar;
    }

    @Override
    public String getPageTitle() {
        // Null when there is no bar; before onCreateView only a bar given through setTitleBar is
        // there.
        return titleBar == null ? null : titleBar.getTitleContent().getTitle();
    }

    @Override
    public void setPageTitle(String title) {
        titleBar.setWebTitle(title);
    }

    @Override
    public void setSubtitle(String title) {
        // The bar gets the title and subtitle together, with the title taken from the current bar.
        JSONObject params = new JSONObject();
        try {
            params.put("title", getPageTitle());
            params.put("subtitle", title);
        } catch (Exception ignored) {
        }
        titleBar.setTitleContentParams(params);
    }

    @Override
    public void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        setProgressVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public void setTitleBarMenu(BottomBar bottomBar) {
        // The new bar takes the old one's place at the bottom, and its visibility is left as it
        // comes.
        int index = rootLayout.indexOfChild(this.bottomBar);
        rootLayout.removeView(this.bottomBar);
        this.bottomBar = bottomBar;
        rootLayout.addView(bottomBar, index);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getOriginalUrl() {
        // The address as passed in the arguments, before the decode in onCreate and any
        // navigation.
        return arguments.getString(URL);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * Puts the given bar in place of the current one, keeping the page's title.
     */
    @Override
    public void setTitleBar(BaseTitleBar bar) {
        if (rootLayout == null) {
            // set before onCreateView: the view is made with this bar
            titleBar = bar;
            return;
        }
        // The title is read from the old bar before it goes, then set on the new one at the same
        // index.
        String title = getPageTitle();
        int index = rootLayout.indexOfChild(titleBar);
        rootLayout.removeView(titleBar);
        titleBar = bar;
        rootLayout.addView(bar, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setWebTitle(title);
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void refresh() {
        // Loads the current url again through loadUrl, unlike reload, which reloads what the
        // WebView shows.
        loadUrl(url);
    }

    @Override
    public boolean isAlive() {
        // False after destroy, while the activity finishes, or on a non-activity context.
        Activity activity = getActivity();
        return !destroyed && activity != null && !activity.isFinishing();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public JSONObject getConfig() {
        // Same contents as getExtraInfo: the arguments as text.
        return getExtraInfo();
    }

    @Override
    public void reportTiming(String eventName, int requestCode, int errorNo, long duration) {
        Log.i("KnbTiming", eventName + " code=" + requestCode + " error=" + errorNo + " " + duration + "ms " + url);
    }

    @Override
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            // No result can come back here; the new-task flag lets a plain context start the
            // activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // With an activity, a negative request code such as -1 starts it with no result delivered.
        startActivityForResult(intent, -1);
    }
}
