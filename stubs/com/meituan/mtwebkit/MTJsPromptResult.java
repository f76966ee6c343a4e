package com.meituan.mtwebkit;

/**
 * Stand-in for the maker's web kit (not served), whose types mirror android.webkit; the app's
 * adapters hand each one on to the system WebView's: the answer to a JS prompt, with the text entered, as android.webkit.JsPromptResult.
 */
public class MTJsPromptResult extends MTJsResult {
    private String stringResult;

    public MTJsPromptResult(ResultReceiver receiver) {
        super(receiver);
    }

    public void confirm(String value) {
        stringResult = value;
        confirm();
    }

    public String getStringResult() {
        return stringResult;
    }
}
