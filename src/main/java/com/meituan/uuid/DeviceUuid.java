/*
 * The singleton keeps the uuid in memory after the first lookup, so later calls skip the
 * preferences. The "uuid" key in the "mtuuid" preferences holds the lasting copy, so the same
 * value comes back after the app restarts. The listener form computes the value on the calling
 * thread and only the delivery is moved to the main thread.
 */
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The device uuid: made once, as 32 upper-case hex digits, and kept in the app's preferences.
 * getUuid(Context) returns it; getUuid(Context, UuidListener) hands it to the listener on the main
 * thread.
 */
public class DeviceUuid {

    private static final DeviceUuid INSTANCE = new DeviceUuid();

    /**
     * Volatile so a value set under the lock is seen by the unlocked read in the listener path's
     * callers.
     */
    private volatile String uuid;

    private DeviceUuid() {
    }

    public static DeviceUuid getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first callers cannot each generate and store a different uuid.
     */
    public synchronized String getUuid(Context context) {
        // With a null context and nothing cached, this returns null and stores nothing; a later
        // call with a context still creates the value.
        if (uuid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("mtuuid", Context.MODE_PRIVATE);
            String stored = prefs.getString("uuid", null);
            if (stored == null) {
                // A random UUID in its 36-character form loses its four hyphens and is
                // upper-cased, giving 32 characters.
                stored = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                // apply() writes in the background; the in-memory copy set just below serves every
                // call in this process in the meantime.
                prefs.edit().putString("uuid", stored).apply();
            }
            uuid = stored;
        }
        return uuid;
    }

    public void getUuid(final Context context, final UuidListener listener) {
        // Runs on the caller's thread, so the first call may read preferences there before
        // anything is posted.
        final String value = getUuid(context);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The value may be null when the context was null and nothing was cached.
                listener.notify(context, value);
            }
        });
    }
}
