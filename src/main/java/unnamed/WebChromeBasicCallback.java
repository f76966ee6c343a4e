/*
 * Two hooks, file chooser and console message, each returning a boolean like the WebChromeClient
 * methods they share names with.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebChromeBasicCallback {
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
