package com.meituan.mmp.lib.router;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the router that finds the activity showing a mini program, by app id.
 */
public final class RouterHolder {

    public static final class Router {
        private final Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();

        public void attach(String appId, Activity activity, long launchParams) {
            activities.put(appId, new WeakReference<>(activity));
        }

        public void detach(String appId) {
            activities.remove(appId);
        }
    }

    public static final Router RouterInstance = new Router();

    private RouterHolder() {
    }
}
