// Stand-in for the Retrofit fork's switchable transport over OkHttp 2: the NV (Shark) service
// while NV is on, com.squareup.okhttp while it is off. NV is on until setUseNVNetwork(false).
package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

public final class OkNvCallFactory implements RawCall.Factory {
    private final RawCall.Factory okHttp;
    private final RawCall.Factory nv;
    private volatile boolean useNVNetwork = true;

    private OkNvCallFactory(RawCall.Factory okHttp, RawCall.Factory nv) {
        this.okHttp = okHttp;
        this.nv = nv;
    }

    public static OkNvCallFactory create(OkHttpClient client, NVNetworkService service) {
        return new OkNvCallFactory(OkHttpCallFactory.create(client), NVNetworkCallFactory.create(service));
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    @Override
    public RawCall get(Request request) {
        return (useNVNetwork ? nv : okHttp).get(request);
    }
}
