package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: the choice on a page's SSL error, as android.webkit.SslErrorHandler.
 */
public abstract class MTSslErrorHandler {

    public abstract void proceed();

    public abstract void cancel();
}
