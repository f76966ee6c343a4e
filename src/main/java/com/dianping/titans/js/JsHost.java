/*
 * Declares everything a web page host offers to JS handlers: the WebView, Activity, Handler and
 * layouts, title and bottom bars, page title and progress, URL loading and navigation, script
 * evaluation and JS events, handler registration by name, configuration, timing reports, lifecycle
 * calls and starting activities. Handlers receive it through jsHost() and use it both to read the
 * page's state and to drive its UI. In this package, the alert and action-sheet handlers call
 * isAlive() before anything else and return error -1 when it is false, so they never build a
 * dialog on the Activity of a host that is no longer alive.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.BottomBar;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.Map;

import org.json.JSONObject;

public interface JsHost {

    Context getContext();

    WebView getWebView();

    Activity getActivity();

    Handler getHandler();

    void sendJsEvent(String event, Map<String, String> param, boolean global);

    void setJsResult(JSONObject json);

    void registerJsHandler(String name, JsHandler jsHandler);

    void registerJsEventHandler(JsHandler jsHandler);

    void postRunnable(Runnable runnable);

    void removeJsHandler(String name);

    boolean hasJsHandler(String name);

    void registerCaptureHandler(String name, CaptureJsHandler.CaptureCallback callback);

    JSONObject getExtraInfo();

    LinearLayout getRootLayout();

    FrameLayout getContentLayout();

    TextView getTitleTextView();

    void goBack();

    void evalJs(String script);

    TitleBar getTitleBarWidget();

    String getPageTitle();

    void setPageTitle(String title);

    void setSubtitle(String title);

    void setOrientation(int orientation);

    void setProgressVisible(boolean visible);

    BottomBar getBottomBar();

    void setTitleBarMenu(BottomBar bottomBar);

    String getUrl();

    String getOriginalUrl();

    void loadUrl(String url);

    void setTitleBar(BaseTitleBar titleBar);

    int getProgress();

    boolean isLoading();

    void stopLoading();

    void reload();

    void refresh();

    /**
     * Checked first by the dialog handlers in this package; false makes them report error -1
     * instead of showing UI.
     */
    boolean isAlive();

    boolean isDestroyed();

    JSONObject getConfig();

    void reportTiming(String eventName, int requestCode, int errorNo, long duration);

    void finish();

    void onResume();
    void onPause();

    void startActivityForResult(Intent intent, int requestCode);
    void startActivity(Intent intent);
}
