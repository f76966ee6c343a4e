package com.meituan.mtwebkit;

import android.content.Intent;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: the browser-side callbacks, here only the parameters of a page's file chooser, as
 * android.webkit.WebChromeClient.FileChooserParams.
 */
public class MTWebChromeClient {

    public abstract static class FileChooserParams {

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract String getFilenameHint();

        public abstract Intent createIntent();
    }
}
