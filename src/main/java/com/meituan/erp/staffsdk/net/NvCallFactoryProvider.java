package com.meituan.erp.staffsdk.net;

import com.meituan.erp.staffsdk.StaffSDK;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import unnamed.NVNetworkInitializer;
import unnamed.OkHttpInitializer;

/**
 * OkNvCallFactory的的提供者
 */
public final class NvCallFactoryProvider {
    /**
     * One call factory shared by the whole process; getStaffApi toggles its NV mode on every call.
     */
    private static volatile OkNvCallFactory callFactory;

    private NvCallFactoryProvider() {
    }

    /**
     * 获取OkNvCallFactory的实例
     */
    public static OkNvCallFactory getCallFactory() {
        // The null check is not repeated inside the lock, so concurrent first calls may each
        // create a factory and the last one wins.
        if (callFactory == null) {
            synchronized (NvCallFactoryProvider.class) {
                callFactory = OkNvCallFactory.create(createOkHttpClient(), createNvNetwork());
            }
        }

        return callFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpInitializer.initialize(okHttpClient);
        // Both timeouts are 60 seconds, applied after OkHttpInitializer so they override anything
        // it sets.
        okHttpClient.a(60L, TimeUnit.SECONDS);
        okHttpClient.b(60L, TimeUnit.SECONDS);
        return okHttpClient;
    }

    private static com.dianping.nvnetwork.f createNvNetwork() {
        // Needs the app context from StaffSDK, so the SDK must be initialised first.
        com.dianping.nvnetwork.c.a builder = new com.dianping.nvnetwork.c.a(StaffSDK.INSTANCE.getAppContext());
        NVNetworkInitializer.initialize(builder);
        return builder.a();
    }

}
