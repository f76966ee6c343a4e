// Stand-in for the NV (Shark) network library's blocking interceptor. The obfuscated names b and
// b.a map here (Interceptor and Interceptor.Chain; chain.a() is request(), chain.a(r) proceed(r)).
package com.dianping.nvnetwork;

public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {
        Request request();

        Response proceed(Request request);
    }
}
