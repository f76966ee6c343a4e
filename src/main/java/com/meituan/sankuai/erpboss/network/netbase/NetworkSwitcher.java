/*
 * Holds one call factory and sets its NV-network flag so that requests go through either NV
 * network or OkHttp3.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import android.content.Context;

import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * description: 网络库管理类
 *
 */

public class NetworkSwitcher {

    Context mContext;
    /**
     * The field is typed as RawCall.Factory, but every method casts it to Ok3NvCallFactory, so the
     * constructor must receive that type or the casts throw ClassCastException.
     */
    private final RawCall.Factory mOk3NvCallFactory;

    public NetworkSwitcher(RawCall.Factory ok3NvCallFactory) {
        mOk3NvCallFactory = ok3NvCallFactory;
    }

    public void switchToNvNetwork() {
        ((Ok3NvCallFactory) mOk3NvCallFactory).setUseNVNetwork(true);
    }

    public void switchToOkHttp3() {
        ((Ok3NvCallFactory) mOk3NvCallFactory).setUseNVNetwork(false);
    }

    public Ok3NvCallFactory getOk3NvCallFactory() {
        return (Ok3NvCallFactory) mOk3NvCallFactory;
    }

}
