/*
 * Adapts a platform JsResult to MTJsResult: when the MT result completes, a true result confirms
 * the platform object and false cancels it.
 */
package unnamed;

import android.webkit.JsResult;

import com.meituan.mtwebkit.MTJsResult;

class JsResultAdapter extends MTJsResult {

    public JsResultAdapter(JsResult result) {
        super(new ResultReceiver() {
            @Override
            public void onJsResultComplete(MTJsResult mtResult) {
                if(mtResult.getResult()) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
    }
}
