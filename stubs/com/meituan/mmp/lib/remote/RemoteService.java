package com.meituan.mmp.lib.remote;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the service other processes reach the mini program through; it keeps the
 * activity that hosts it.
 */
public final class RemoteService {
    private static WeakReference<Activity> host = new WeakReference<>(null);

    private RemoteService() {
    }

    public static void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public static void detach() {
        host = new WeakReference<>(null);
    }
}
