/*
 * WebViewClient that adds only the JsHost given at construction, kept final and protected for
 * subclasses to use.
 */
package unnamed;

import android.webkit.WebViewClient;

import com.dianping.titans.js.JsHost;

/**
 * The web container's WebViewClient, bound to the page that hosts the WebView.
 */
public class BaseWebViewClient extends WebViewClient {
    protected final JsHost host;

    public BaseWebViewClient(JsHost host) {
        this.host = host;
    }
}
