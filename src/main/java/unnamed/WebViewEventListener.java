/*
 * Five WebViewClient-style events: page start and finish, load error, SSL error with its handler,
 * and a boolean URL-override query.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public interface WebViewEventListener {
    void onPageFinished(String url);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
