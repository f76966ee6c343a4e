/*
 * Process-wide helper that holds the Application, runs work on the main thread and passes activity
 * lifecycle events to listeners kept per activity. init stores the application, falling back to a
 * reflective lookup when given null, and on the first call registers a single set of lifecycle
 * callbacks. Each callback copies the listener set of the affected activity and calls the matching
 * ActivityLifecycleListener method. On destroy, the activity's entry is dropped. Both levels of
 * the listener map are weak-keyed, so entries disappear once their keys are garbage collected.
 */
package com.components.erp.platform.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class AppUtils2 {

    /**
     * Bound to the main looper when the class loads, so post and postDelayed run their Runnable on
     * the UI thread whichever thread calls them.
     */
    private static Handler s_mainHandler = createMainHandler();

    private static boolean enabled = true;

    /**
     * Outer keys are activities and inner keys are listeners; the inner map's values are unused,
     * so it works as a weak set. The field stays null until the first init, and that null check is
     * what makes the callbacks register only once.
     */
    private static WeakHashMap<Activity, WeakHashMap<AppUtils2.ActivityLifecycleListener, Object>> activityListeners;

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Drops the activity's listener map after its listeners have received onDestroy.
     */
    static void onActivityDestroyed2(Activity activity) {
        removeActivityListeners(activity);
    }

    private AppUtils2() {
    }

    public static void init(Application app) {
        application = app;
        // With a null app, the reflective lookup in getApplication is tried so the field may still
        // be filled.
        if (app == null) {
            getApplication();
        }
        // Double-checked under the class lock, so the lifecycle callbacks are registered once even
        // if init is called repeatedly or from several threads.
        if (activityListeners == null) {
            synchronized (AppUtils2.class) {
                if (activityListeners == null) {
                    registerLifecycleCallbacks();
                }
            }
        }

    }

    private static void registerLifecycleCallbacks() {
        activityListeners = new WeakHashMap<>();
        // Needs getApplication to return a non-null application at this point.
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Iterates over a snapshot from getActivityListeners, so a listener can add or
                // remove listeners for this activity while being notified without a
                // ConcurrentModificationException.
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onCreate(savedInstanceState);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (Iterator<ActivityLifecycleListener> it = AppUtils2.getActivityListeners(activity).iterator(); it.hasNext(); ) {
                    ActivityLifecycleListener listener = it.next();
                    listener.onDestroy();
                }
                // Runs after the listeners' onDestroy so they are still reachable during it.
                onActivityDestroyed2(activity);
            }
        });
    }

    /**
     * Returns an empty set when the map is not set up, the activity is null or nothing is
     * registered for it. Otherwise it returns a HashSet copy of the live listener keys.
     */
    private static Set<ActivityLifecycleListener> getActivityListeners(Activity activity) {
        if (activityListeners != null && activity != null) {
            WeakHashMap<ActivityLifecycleListener, Object> listenerMap = activityListeners.get(activity);
            return listenerMap != null ? new HashSet<>(listenerMap.keySet()) : Collections.<ActivityLifecycleListener>emptySet();
        }
        return Collections.emptySet();
    }

    /**
     * Synchronized on the class, the same lock init uses when creating the map.
     */
    private synchronized static void removeActivityListeners(Activity activity) {
        if (activityListeners != null) {
            activityListeners.remove(activity);
        }
    }

    /**
     * Get application. Use reflect.
     * <br>
     * If can't get, return null.
     *
     * @return application
     */
    public static Application getApplication() {
        // Reflective fallback: reads RuntimeInit's static mApplicationObject, then its enclosing
        // instance through this$0, then that object's mInitialApplication. A failure is logged and
        // null is returned; a success is cached in application.
        if (application == null) {
            try {
                application = (Application) Reflect.on((Object) Reflect.on((Object) Reflect.on("com.android.internal.os.RuntimeInit").get2("mApplicationObject")).get3()).get2("mInitialApplication");
            } catch (Exception e) {
                Log.e("AppUtils", e.getMessage(), e);
            }
        }

        return application;
    }

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * On the main thread the runnable runs inline and finishes before this returns; from any other
     * thread it is queued and runs later. Null is ignored.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if(isMainThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }
    }

    public static void post(Runnable r) {
        if (r != null) {
            s_mainHandler.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            s_mainHandler.postDelayed(r, delayMillis);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns an empty string when no application is available. getString2 and getResources2 have
     * no such check and throw NullPointerException in that case.
     */
    public static String getPackageName2() {
        return getApplication() != null ? getApplication().getPackageName() : "";
    }

    public static String getString2(int id, Object... formatArgs) {
        return getApplication().getString(id, formatArgs);
    }

    public static Resources getResources2() {
        return getApplication().getResources();
    }

    /**
     * Base class whose methods do nothing, so a listener overrides only the events it needs.
     */
    public static class ActivityLifecycleListener {

        public ActivityLifecycleListener() {
        }

        public void onStart() {
        }

        public void onCreate(Bundle savedInstanceState) {
        }

        public void onResume() {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }
    }
}
