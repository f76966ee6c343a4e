/*
 * Holds process-wide setup for verification behind static methods. It offers a one-time
 * initializer and setters that push the callback and request params into shared managers. A
 * release method resets those managers and clears several shared caches.
 */
package com.meituan.android.yoda;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.VerifyCallback;
import unnamed.VerifyManager;
import unnamed.VerifyParams;
import unnamed.AppConfig;
import unnamed.VerifyStore;
import unnamed.TypeListCache;
import unnamed.EventLogger;
import unnamed.Monitor;
import unnamed.NetworkService;
import unnamed.FragmentRouter;
import unnamed.YodaUtils;

final class YodaInitializer {

    // 初始化状态标志位
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    // Application Context对象
    private static Context appContext;

    /**
     * 初始化是幂等操作,保证只初始化一次
     * @param context Application/Activity级Context对象
     */
    static void initialize(Context context) {
        // The flag is set before setup runs, so later calls return at once; release never clears
        // it, so a later initialize skips setup.
        if (!initialized.get()) {
            initialized.compareAndSet(false, true);
            YodaUtils.init(context);
            NetworkService.getInstance().attachContext(context);
            appContext = context.getApplicationContext();
        }
    }

    static void setConfig(VerifyCallback callback) {
        VerifyManager.setCallback(callback);
    }

    private static void resetConfig() {
        VerifyManager.reset();
    }

    static void startRequest(Context context, VerifyParams params) {
        AppConfig.init(context, params);
    }

    private static void resetRequest() {
        AppConfig.reset();
    }

    /**
     * Undoes startRequest and setConfig, then clears the router, logger, monitor, store and
     * type-list cache singletons.
     */
    static void release() {
        resetRequest();
        resetConfig();
        FragmentRouter.getInstance().clear();
        EventLogger.release();
        Monitor.reset();
        VerifyStore.clear();
        TypeListCache.clearInstance();
    }
}
