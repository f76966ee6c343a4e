/*
 * Notified of a WebView resource request; it returns nothing, so it cannot supply a response.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface ResourceRequestListener {
    void shouldInterceptRequest(WebView view, WebResourceRequest request);
}
