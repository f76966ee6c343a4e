/*
 * Callback given the WebView and each resource request; it returns nothing, so through this
 * interface it cannot replace the response.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Sees each request a web page makes before the WebView loads it.
 */
public interface RequestInterceptor {

    void intercept(WebView view, WebResourceRequest request);
}
