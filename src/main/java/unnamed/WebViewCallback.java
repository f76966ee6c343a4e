/*
 * Callback set for a web container: page start and finish, load start and error, reload and close,
 * progress, received and SSL errors, opening a URI, downloads, and URL loads with headers. Three
 * boolean queries cover intercepting, overriding and scheme handling for a URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import java.util.Map;

public interface WebViewCallback {
    void onProgressChanged(int progress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onOpenUri(Uri uri);

    void onReceivedSslError(final SslErrorHandler handler, SslError error);

    void onPageStarted(String url, Bitmap favicon);

    void onLoadUrl(final String url, final Map<String, String> headers, boolean externalApp);

    boolean shouldInterceptUrl(String url);

    boolean shouldOverrideUrl(String url);

    void onPageFinished(String url);

    void onLoadStart(String url);

    void onLoadError(String url);

    void onReload(String url);

    void onClose(String url);

    boolean shouldHandleScheme(String url);

    void onDownload(String url);
}
