/*
 * Tells ApiFactory how to build one Retrofit service: its base URL, an optional call factory, the
 * service interface, and whether to cache the instance.
 */
package com.meituan.sankuai.erpboss.network;

import okhttp3.Call;

public interface IServiceConfig<T> {

    /**
     * 提供baseurl
     */
    String getBaseUrl();

    /**
     * 提供打开网络连接接口
     */
    Call.Factory getCallFactory();

    /**
     * 提供服务接口类
     */
    Class<T> getInterface();

    /**
     * 是否需要保持实例
     */
    boolean shouldCache();
}
