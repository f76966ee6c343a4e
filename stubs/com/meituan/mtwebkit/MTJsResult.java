package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: the user's answer to a page's JS dialog, as android.webkit.JsResult; the receiver hears it once it is given.
 */
public class MTJsResult {

    public interface ResultReceiver {
        void onJsResultComplete(MTJsResult result);
    }

    private final ResultReceiver receiver;
    private boolean result;

    public MTJsResult(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public final void cancel() {
        result = false;
        receiver.onJsResultComplete(this);
    }

    public final void confirm() {
        result = true;
        receiver.onJsResultComplete(this);
    }

    public final boolean getResult() {
        return result;
    }
}
