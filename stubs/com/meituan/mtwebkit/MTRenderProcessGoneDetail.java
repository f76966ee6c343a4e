package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: why a page's renderer process ended, as android.webkit.RenderProcessGoneDetail.
 */
public abstract class MTRenderProcessGoneDetail {

    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
