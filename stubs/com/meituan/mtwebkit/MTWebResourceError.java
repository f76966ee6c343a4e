package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: a failed page load, as android.webkit.WebResourceError.
 */
public abstract class MTWebResourceError {

    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
