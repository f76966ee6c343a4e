package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: a WebView's history, as android.webkit.WebBackForwardList.
 */
public abstract class MTWebBackForwardList {

    public abstract MTWebHistoryItem getCurrentItem();

    public abstract int getCurrentIndex();

    public abstract MTWebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();

    @Override
    protected abstract MTWebBackForwardList clone();
}
