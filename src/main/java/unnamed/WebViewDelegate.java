/*
 * Callbacks that a WebViewClient hands its work to. They cover URL routing (handleCustomUrl, then
 * the native and JS scheme checks), page lifecycle events, load and SSL errors, progress
 * visibility and the title.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import java.util.Map;

/**
 * What the web container does for its WebViewClient: bridge and native URLs, page events, errors
 * and the title.
 */
public interface WebViewDelegate {

    /**
     * True when the container took the URL (a bridge call), so the WebView does not load it.
     */
    boolean handleCustomUrl(String url);

    boolean isNativeScheme(String scheme);

    void handleNativeUri(Uri uri);

    boolean isJsScheme(String scheme);

    void sendJsEvent(String event, Map<String, String> param, boolean global);

    void onPageStart(String url, Bitmap favicon);

    void updatePageUrl(String url);

    void onPageChanged(String url);

    void onPageFinish(String url);

    void onPageEnd(String url);

    void setProgressVisibility(int visibility);

    void onError(int errorCode, String description, String failingUrl);

    void onErrorUrl(String failingUrl);

    /**
     * The handler holds the page load until proceed or cancel is called on it.
     */
    void onSslError(SslErrorHandler handler, SslError error);

    void updateTitle(String title);
}
