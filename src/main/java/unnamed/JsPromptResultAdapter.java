/*
 * Bridges a platform JsPromptResult to MTJsPromptResult so a JavaScript prompt can be answered
 * through the MT API.
 */
package unnamed;

import android.webkit.JsPromptResult;

import com.meituan.mtwebkit.MTJsPromptResult;
import com.meituan.mtwebkit.MTJsResult;

class JsPromptResultAdapter extends MTJsPromptResult {

    private JsPromptResult promptResult;

    public JsPromptResultAdapter(JsPromptResult promptResult) {
        // Runs when the MT result completes: a true result confirms the platform prompt without a
        // value and false cancels it, while confirm(String) below passes the typed value straight
        // through.
        super(new ResultReceiver() {
            @Override
            public void onJsResultComplete(MTJsResult result) {
                if(result.getResult()) {
                    promptResult.confirm();
                } else {
                    promptResult.cancel();
                }
            }
        });
        this.promptResult = promptResult;
    }

    @Override
    public void confirm(String value) {
        promptResult.confirm(value);
    }
}
