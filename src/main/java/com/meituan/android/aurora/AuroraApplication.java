/*
 * Base Application that, during attachBaseContext, installs an instrumentation hook and a
 * main-thread handler hook, and then calls the subclass's initialize from onCreate. The
 * instrumentation hook calls onActivityIntent before each Activity is created. The class passes
 * itself to HandlerHook as both message callback and interceptor, so subclasses must implement
 * both. Lifecycle callbacks registered through the usual method go to a LifecycleDispatcher rather
 * than to the framework.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public abstract class AuroraApplication<T extends AuroraApplication> extends Application implements MessageInterceptor,
        HandlerHook.MessageCallback {

    //android application类
    private static volatile Application application;

    /**
     * application 类加载时的时间，单位为毫秒
     */
    public static final long launchTimeMillis = System.currentTimeMillis();
    /**
     * Captured when the class is initialized. It is not final, so code in the package or in
     * subclasses can reset it.
     */
    protected static long launchElapsedRealtime = SystemClock.elapsedRealtime();

    /**
     * A field initializer, so the dispatcher gets this before the constructor body runs.
     */
    private LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher(this);

    public AuroraApplication() {
        application = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Any failure while hooking is printed and swallowed, so the app still starts, just
        // without instrumentation or message callbacks.
        try {
            ArbiterHook.injectInstrumentationHook(this);
            ArbiterHook.addMTInstrumentation(new InstrumentationHook());
            HandlerHook.install(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op by default. Subclasses get the target class name and intent just before the Activity
     * is instantiated.
     */
    protected void onActivityIntent(String className, Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /**
     * @return Return AppliaptionContext
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        lifecycleDispatcher.register(callback);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        lifecycleDispatcher.unregister(callback);
    }

    /**
     * Goes straight to the framework's registration, which the overridden method above no longer
     * does.
     */
    public void registerCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    protected abstract void initialize();

    /**
     * Returns null by default; subclasses may override.
     */
    protected String[] getExtraNames() {
        return null;
    }

    private class InstrumentationHook extends MTInstrumentation {
        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            AuroraApplication.this.onActivityIntent(className, intent);
            return super.newActivity(cl, className, intent);
        }

        @Override
        public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
            // className is null when the intent has no explicit component.
            ComponentName component = intent.getComponent();
            String className = component != null ? component.getClassName() : null;
            AuroraApplication.this.onActivityIntent(className, intent);
            return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        }
    }
}
