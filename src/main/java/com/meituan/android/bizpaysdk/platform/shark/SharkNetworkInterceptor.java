/*
 * NV network interceptor attached to the shark service; it forwards each request unchanged and
 * returns the chain's Observable response.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import com.dianping.nvnetwork.NvInterceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

public class SharkNetworkInterceptor implements NvInterceptor {

    @Override
    public Observable<Response> intercept(NvInterceptor.Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request);
    }
}
