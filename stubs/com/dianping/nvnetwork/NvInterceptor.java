// Stand-in for the NV (Shark) network library's Rx interceptor. The obfuscated names l and l.a map
// here (NvInterceptor and NvInterceptor.Chain).
package com.dianping.nvnetwork;

import rx.Observable;

public interface NvInterceptor {
    Observable<Response> intercept(Chain chain);

    interface Chain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
