package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: a value delivered later, as android.webkit.ValueCallback.
 */
public interface MTValueCallback<T> {

    void onReceiveValue(T value);
}
