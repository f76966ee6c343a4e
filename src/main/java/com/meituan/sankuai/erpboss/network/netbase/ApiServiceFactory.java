/*
 * Creates a Retrofit service proxy after using a NetworkSwitcher to choose whether its call
 * factory routes through NV network or OkHttp3.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import com.sankuai.meituan.retrofit2.Retrofit;

/**
 * description: 网络服务类工厂
 *
 */

public class ApiServiceFactory {

    public static <T> T createService(Class<T> tClass, Retrofit retrofit, NetworkSwitcher networkSwitcher, boolean useNVNetwork) {
        // The flag set here is not reset after create returns, so it stays in that state.
        if (useNVNetwork) {
            networkSwitcher.switchToNvNetwork();
        } else {
            networkSwitcher.switchToOkHttp3();
        }

        return retrofit.create(tClass);
    }

    /**
     * Passes false, so this overload always switches to OkHttp3 before creating the service.
     */
    public static <T> T createService(Class<T> tClass, Retrofit retrofit, NetworkSwitcher networkSwitcher) {
        return createService(tClass, retrofit, networkSwitcher, false);
    }

}
