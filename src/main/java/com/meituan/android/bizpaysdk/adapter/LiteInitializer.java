/*
 * Holds a process-wide singleton for the reduced SDK setup. The first init builds a
 * LiteConfigAdapter, hands the provider's debug flag (false without a provider) to the manager,
 * then calls liteInit with the adapter.
 */
package com.meituan.android.bizpaysdk.adapter;

import android.app.Application;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiteInitializer {
    private static final LiteInitializer instance = new LiteInitializer();
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private LiteConfigAdapter liteConfig;

    LiteInitializer() {
    }

    public static LiteInitializer getInstance() {
        return instance;
    }

    public void init(Application application, AppInfoProvider appInfo) {
        // Once the flag is set, later calls do nothing.
        if (!this.initialized.get()) {
            this.initialized.set(true);
            this.liteConfig = new LiteConfigAdapter(application, appInfo);
            MTBizPayManager.INSTANCE.enableDebugMode(appInfo == null ? false : appInfo.isDebug());
            MTBizPayManager.INSTANCE.liteInit(this.liteConfig);
        }
    }
}
