/*
 * Runs the real request and the report timer for the whole time the wrapper is started, and stops
 * both on stop or on any inner error.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.RequestConfig;

public class OridinaryRequestWrapper extends BaseRequestWrapper{
    public OridinaryRequestWrapper(MegrezRequestController controller, RequestListener listener, RequestConfig requestConfig){
        super(controller, listener, requestConfig);
    }

    @Override
    protected void onError(int errCode) {
        // Goes through the guarded stop(), so onStop runs only if the wrapper is started, and the
        // started flag is reset.
        stop();
    }

    @Override
    public void onStart() {
        startRealMegrezRequest();
        startReportOut();
    }

    @Override
    public void onStop() {
        stopRealMegrezRequest();
        stopReportOut();
    }
}
