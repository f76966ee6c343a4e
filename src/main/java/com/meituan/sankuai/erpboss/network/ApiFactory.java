/*
 * Builds Retrofit services from IServiceConfig classes and keeps some of them in a static map
 * keyed by config class. Each named getter passes one config class to getApi. getApi returns a
 * stored instance if there is one. Otherwise it instantiates the config, builds a Retrofit client
 * from the config's base URL, call factory and interface, and stores the result only when the
 * config asks to be cached.
 */
package com.meituan.sankuai.erpboss.network;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.network.restfulapi.PlatformApiConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.PlatformApiService;
import com.meituan.sankuai.erpboss.utils.JsonUtils;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.Logger2;
import unnamed.IoScheduler;

/**
 * Creates and caches retrofit api services
 */
public class ApiFactory {
    
    /**
     * Holds only services whose config returned true from shouldCache; services from other configs
     * are rebuilt on every getApi call.
     */
    private static HashMap<Class<? extends IServiceConfig>, Object> mServiceConfigs =
            new HashMap<>();

    public static ApiServiceNew getNewApiServce() {
        return getApi(ApiNewConfig.class);
    }

    /**
     * 获取Api service
     */
    public static PlatformApiService getPlatformApiService() {
        return getApi(PlatformApiConfig.class);
    }

    /**
     * 获取Api service
     */
    public static ErpService getErpService() {
        return getApi(ErpConfig.class);
    }

    /**
     * 获取对应api service实例
     */
    public static <T extends IServiceConfig<S>, S> S getApi(Class<T> cls) {
        // The cast holds because entries are put only below, under the same config class that
        // produced them, so the stored object has that config's service type S.
        S instance = (S) mServiceConfigs.get(cls);
        if (instance != null) {
            return instance;
        }
        try {
            // The config class needs an accessible no-argument constructor; otherwise newInstance
            // throws and the catch below turns that into a null return.
            IServiceConfig<S> config = cls.newInstance();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // When the config's call factory is null, a SharkCallFactory over the shared NV client
            // from NetClientProvider is used. JSON goes through the app's shared Gson, and RxJava
            // calls are created with the scheduler from IoScheduler.get().
            instance = retrofitBuilder
                    .baseUrl(config.getBaseUrl())
                    .callFactory(config.getCallFactory() != null ? config.getCallFactory() :
                            new SharkCallFactory(NetClientProvider.getNVClient()))
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                    .addCallAdapterFactory(
                            RxJava2CallAdapterFactory.createWithScheduler(
                                    IoScheduler.get()))
                    .build()
                    .create(config.getInterface());
            if (config.shouldCache()) {
                mServiceConfigs.put(cls, instance);
            }
            return instance;
        } catch (Exception e) {
            Logger2.e("ApiFactory", "create service fail:" + e);
        }
        // Reached only when building the service threw; callers get null and must check for it.
        return null;
    }
}
