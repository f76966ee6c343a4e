/*
 * Uploads a byte payload through a RetrofitNetworkRequester and wraps its boolean result in a
 * response object for the caller.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.util.LogUtils;

public class RetrofitUploadStrategy implements NetworkStrategy<byte[], RetrofitUploadStrategy.RetrofitResponse> {
    private RetrofitNetworkRequester mRequester;

    public RetrofitUploadStrategy(RetrofitNetworkRequester requester) {
        mRequester = requester;
    }

    @Override
    public RetrofitResponse request(byte[] data) {
        RetrofitResponse response = new RetrofitResponse();
        // Without a requester no call is made and the response reports failure, as it also does
        // when reportException throws.
        if (mRequester != null) {
            try {
                response.setState(mRequester.reportException(data));
            } catch (Throwable e) {
                LogUtils.log(e);
                response.setState(false);
            }
        }
        return response;
    }

    /**
     * State starts false and only request can set it, through the private setter that the
     * enclosing class can reach.
     */
    public static class RetrofitResponse implements NetworkStrategy.NetworkResponse {
        private boolean mState = false;

        private void setState(boolean state) {
            mState = state;
        }

        @Override
        public boolean success() {
            return mState;
        }
    }
}
