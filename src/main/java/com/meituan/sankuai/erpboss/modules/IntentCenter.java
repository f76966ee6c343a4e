/*
 * Every start goes through buildIntent, which copies the extras and adds the new-task flag when
 * asked or when the context is not an activity. The single constant INSTACE carries the instance
 * overloads, which pass newTask as false; the static methods need no instance.
 */
package com.meituan.sankuai.erpboss.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's screens: the class to open, the extras to hand it, and whether it starts a new
 * task. A result is asked for only when the context is an activity; from any other context the
 * screen opens in a new task without one.
 */
public enum IntentCenter {
    INSTACE;

    public static void startActivity(Context context, Class<?> target, boolean newTask, Bundle extras) {
        context.startActivity(buildIntent(context, target, newTask, extras));
    }

    public static void startActivityForResult(Context context, Class<?> target, boolean newTask, Bundle extras,
                                              int requestCode) {
        startActivityForResult(context, buildIntent(context, target, newTask, extras), requestCode);
    }

    /**
     * A result can only be asked for from an activity context. From any other context the flag is
     * added, the screen simply starts, and requestCode goes unused.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startActivityForResult(Context context, Class<?> target, int requestCode) {
        startActivityForResult(context, target, false, null, requestCode);
    }

    public void startActivityForResult(Context context, Class<?> target, Bundle extras, int requestCode) {
        startActivityForResult(context, target, false, extras, requestCode);
    }

    private static Intent buildIntent(Context context, Class<?> target, boolean newTask, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires the new-task flag to start a screen from a non-activity context such as
        // the application. For example, the application context with newTask false still gets the
        // flag.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
