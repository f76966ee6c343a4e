// Stand-in for the Retrofit fork's switchable transport: the NV (Shark) service while NV is on,
// okhttp3 while it is off. NV is on until setUseNVNetwork(false).
package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Picks the transport for each call from a volatile flag, starting with NV; a change affects only
 * later calls.
 */
public final class Ok3NvCallFactory implements RawCall.Factory {
    private final RawCall.Factory okHttp;
    private final RawCall.Factory nv;
    private volatile boolean useNVNetwork = true;

    private Ok3NvCallFactory(RawCall.Factory okHttp, RawCall.Factory nv) {
        this.okHttp = okHttp;
        this.nv = nv;
    }

    public static Ok3NvCallFactory create(OkHttpClient client, NVNetworkService service) {
        return new Ok3NvCallFactory(OkHttp3CallFactory.create(client), NVNetworkCallFactory.create(service));
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    @Override
    public RawCall get(Request request) {
        return (useNVNetwork ? nv : okHttp).get(request);
    }
}
