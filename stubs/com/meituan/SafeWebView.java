// Stand-in for the maker's hardened WebView, which isn't served: a plain WebView that the
// verification web page runs in.
package com.meituan;

import android.content.Context;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }
}
