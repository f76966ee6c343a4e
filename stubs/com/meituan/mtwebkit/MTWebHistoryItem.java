package com.meituan.mtwebkit;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: one entry of a WebView's history, as android.webkit.WebHistoryItem.
 */
public abstract class MTWebHistoryItem {

    public abstract String getUrl();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract Bitmap getFavicon();
}
