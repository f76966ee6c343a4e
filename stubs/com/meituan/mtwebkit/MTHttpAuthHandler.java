package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: an HTTP authentication request, as android.webkit.HttpAuthHandler.
 */
public abstract class MTHttpAuthHandler {

    public abstract boolean useHttpAuthUsernamePassword();

    public abstract void cancel();

    public abstract void proceed(String username, String password);
}
