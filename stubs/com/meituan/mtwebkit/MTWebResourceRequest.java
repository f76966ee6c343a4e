package com.meituan.mtwebkit;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: a request a page makes, as android.webkit.WebResourceRequest.
 */
public interface MTWebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
