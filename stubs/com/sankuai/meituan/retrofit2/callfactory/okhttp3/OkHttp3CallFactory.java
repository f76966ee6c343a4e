// Stand-in for the Retrofit fork's okhttp3 transport: okhttp3 runs each request.
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.OkHttp3Bridge;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

import okhttp3.OkHttpClient;

public final class OkHttp3CallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        final okhttp3.Call call = client.newCall(OkHttp3Bridge.toOkHttp3(request));
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                return OkHttp3Bridge.fromOkHttp3(call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
