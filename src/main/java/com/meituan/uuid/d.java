package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The device uuid: made once, as 32 upper-case hex digits, and kept in the app's preferences.
 * a(Context) returns it; a(Context, l) hands it to the listener on the main thread.
 */
public class d {

    private static final d INSTANCE = new d();

    private volatile String uuid;

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public synchronized String a(Context context) {
        if (uuid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("mtuuid", Context.MODE_PRIVATE);
            String stored = prefs.getString("uuid", null);
            if (stored == null) {
                stored = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                prefs.edit().putString("uuid", stored).apply();
            }
            uuid = stored;
        }
        return uuid;
    }

    public void a(final Context context, final l listener) {
        final String value = a(context);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.notify(context, value);
            }
        });
    }
}
