// Stand-in for the Alipay SDK's pay task, which hands an Alipay web-cashier URL to the Alipay app.
// No Alipay app can be had here: no URL is taken, so the page goes on as it is and the callback is
// never called.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public interface H5PayCallback {
        void onPayResult(H5PayResultModel result);
    }

    public static class H5PayResultModel {
        private final String resultCode;
        private final String returnUrl;

        public H5PayResultModel(String resultCode, String returnUrl) {
            this.resultCode = resultCode;
            this.returnUrl = returnUrl;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getReturnUrl() {
            return returnUrl;
        }
    }

    /**
     * The activity is not kept in this stub, whereas the Alipay SDK's PayTask holds on to the
     * activity it is given.
     */
    public PayTask(Activity activity) {
    }

    /**
     * True when the URL went to the Alipay app; its result would come back through the callback.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
