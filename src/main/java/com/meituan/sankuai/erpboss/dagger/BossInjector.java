/*
 * A single enum instance that builds the app's Dagger component once and exposes one
 * inject(Object) entry point. On first access to INSTANCE, the constructor builds the component
 * from BossAppModule and the three network modules, then wraps it with a reflection injector keyed
 * on BossAppComponent. Callers then pass any object to inject, which forwards it to that injector.
 */
package com.meituan.sankuai.erpboss.dagger;

import com.meituan.sankuai.cep.component.commonkit.injector.ComponentReflectionInjector;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.network.NetworkModule;
import com.meituan.sankuai.erpboss.network.RestfulApiModule;
import com.meituan.sankuai.erpboss.network.netbase.BaseNetworkModule;

public enum  BossInjector {
    INSTANCE;

    private ComponentReflectionInjector<BossAppComponent> mReflectionInjector;

    /**
     * Enum constructors run once, on first use of INSTANCE, so BossApplication.instance must
     * already be set at that point. Otherwise the Context factory fails the null check on its
     * first request.
     */
    BossInjector() {
        BossAppComponent component = DaggerBossAppComponent.builder()
                .bossAppModule(new BossAppModule(BossApplication.instance))
                .baseNetworkModule(new BaseNetworkModule())
                .networkModule(new NetworkModule())
                .restfulApiModule(new RestfulApiModule())
                .build();
        mReflectionInjector = new ComponentReflectionInjector<>(BossAppComponent.class, component);
    }

    public void inject(Object instance) {
        // The injector is assigned in the constructor, so this guard only skips injection when the
        // field was never set.
        if (mReflectionInjector != null) {
            mReflectionInjector.inject(instance);
        }
    }
}
