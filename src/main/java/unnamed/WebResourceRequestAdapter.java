/*
 * Implements MTWebResourceRequest over a platform WebResourceRequest, forwarding URL, frame,
 * gesture, method and header queries unchanged.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import com.meituan.mtwebkit.MTWebResourceRequest;

import java.util.Map;

class WebResourceRequestAdapter implements MTWebResourceRequest {

    private WebResourceRequest request;

    public WebResourceRequestAdapter(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
       return request.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        // isRedirect exists only from API 24 (N), so earlier releases report every request as not
        // a redirect; the other getters are called without a check, which relies on API 21, where
        // WebResourceRequest was added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return request.isRedirect();
        }
        return false;
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
