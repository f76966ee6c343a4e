/*
 * Creates an AppEngine and sets its local package path from the launch intent before returning it.
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;

import com.meituan.mmp.lib.HeraActivity;

/**
 * Makes the engine for a launch, reading where the mini program's package is from its intent.
 */
public final class EngineFactory {

    private EngineFactory() {
    }

    public static AppEngine create(Context context, String appId, android.content.Intent intent) {
        AppEngine engine = new AppEngine(context, appId);
        // A missing extra gives null, which is stored as it is.
        engine.getAppConfig().setLocalAppPath(intent.getStringExtra(HeraActivity.LOCAL_APP_PATH));
        return engine;
    }
}
