/*
 * Same file-chooser and console hooks as WebChromeBasicCallback plus a JavaScript prompt hook. The
 * two interfaces are declared separately, so implementing one does not satisfy the other.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebChromeCallback {
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
