/*
 * Reacts to a WebView renderer process that has died by showing a toast, finishing the hosting
 * activity and sending crash details to the sniffer. Nothing happens if the view's context is not
 * an Activity, or if that activity is already finishing or destroyed.
 */
package com.meituan.mmp.lib.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.mmp.main.MMPEnvHelper;

public class WebViewCrashHandler {

    @TargetApi(Build.VERSION_CODES.O)
    public static void onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail, String currentAppId) {
        Context context = webView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skips the toast, finish and report for an activity that is already closing, so a
            // dead renderer does not repeat them for it.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Toast.makeText(context, "页面出现问题，请重新打开", Toast.LENGTH_SHORT).show();
                activity.finish();
                //上报sniffer
                MMPEnvHelper.getSniffer().report("WebView_Error", "onRenderProcessGone "
                        , String.format("current app %s current loaded Url %s", currentAppId, webView.getUrl()),
                        "RenderProcessGoneDetail didCrash " + detail.didCrash() + " rendererPriorityAtExit: " + detail.rendererPriorityAtExit());
            }
        }
    }
}
