/*
 * Static helpers around the package manager and Rx schedulers. getVersionName, getAppVersion and
 * isAppInstalled all go through packageInfo, which turns a missing package into null. The methods
 * that take no Context use the Application from ApplicationUtils.
 */
package com.meituan.sankuai.erpboss.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import rx.Scheduler;

/**
 * App-level helpers: this app's version, other installed apps, and running work in the
 * background.
 */
public final class AppUtils2 {

    private AppUtils2() {
    }

    /**
     * This app's version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Gives exactly what getVersionName gives.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Returns true when the package manager knows the package at all, whether or not it has a
     * launcher screen.
     */
    public static boolean isAppInstalled(String packageName) {
        return packageInfo(ApplicationUtils.getApplication(), packageName) != null;
    }

    /**
     * Opens the app's launcher screen; nothing happens when it has none.
     */
    public static void launchApp(String packageName) {
        Context context = ApplicationUtils.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // A new task is needed because the context is the Application, not an Activity, and
            // starting an Activity from a non-Activity context requires one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void runAsync(Scheduler scheduler, final Runnable task) {
        // Each task gets a fresh worker, which is unsubscribed in finally once the task returns or
        // throws, so the worker does not outlive its one job.
        final Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(() -> {
            try {
                task.run();
            } finally {
                worker.unsubscribe();
            }
        });
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null instead of an exception.
            return null;
        }
    }
}
