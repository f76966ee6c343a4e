/*
 * A Dagger-style factory that supplies the module's Context on each get call, rejecting a null
 * result.
 */
package com.meituan.sankuai.erpboss.dagger;

import android.content.Context;

import unnamed.NullChecks;
import unnamed.ValueFactory;

public final class BossAppModule_ProvideContextFactory implements ValueFactory<Context> {
    private final BossAppModule module;

    public BossAppModule_ProvideContextFactory(BossAppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // A null from provideContext throws here instead of spreading. For example, if
        // BossApplication.instance was still null when BossInjector built the module, this call
        // fails.
        return NullChecks.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ValueFactory<Context> create(BossAppModule module) {
        return new BossAppModule_ProvideContextFactory(module);
    }
}
