/*
 * Asks a system content provider for the current location state and passes the answer to a
 * LocationStateObserver. A static initializer reads ro.miui.ui.version.code through reflection on
 * SystemProperties and sets supported when the value is at least 11. If that reflection throws,
 * supported stays false. queryLocation sends the observer as an IMessenger binder in the call
 * extras. The reply message carries the state in arg1 and the coordinates in its data bundle.
 * Unsupported devices and failed calls report state -4 with -1 for every other value.
 */
package com.miui.privacy.location;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.android.internal.app.IMessenger;

import java.lang.reflect.Method;

public class BlurLocationManager {
    private static final Uri autoStartUri = Uri.parse("content://com.lbe.security.miui.autostartmgr");
    private static boolean supported;

    public interface LocationStateObserver {
        void onStateReceived(int state, double latitude, double longitude, int accuracy);
    }

    static {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("getInt", String.class, int.class);
            // If the property is absent the default 0 is returned, which is below 11 and leaves
            // the device unsupported.
            int uiCode = (int) method.invoke(clazz, "ro.miui.ui.version.code", 0);
            supported = uiCode >= 11;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryLocation(Context context, final LocationStateObserver observer) {
        // A null context returns silently, without notifying the observer.
        if (context == null) return;
        if (!supported) {
            if (observer != null)
                observer.onStateReceived(-4, -1, -1, -1);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Bundle bundle = new Bundle();
        // With no observer the extras bundle stays empty, and the provider is still called.
        if (observer != null) {
            bundle.putBinder("callback", new IMessenger.Stub() {
                @Override
                public void send(Message msg) {
                    Bundle bundle = msg.getData();
                    // Keys missing from the reply fall back to -1, the same sentinel used for the
                    // unsupported case.
                    double latitude = bundle.getDouble("key_latitude", -1);
                    double longitude = bundle.getDouble("key_longitude", -1);
                    int accuracy = bundle.getInt("key_accuracy", -1);
                    // Binder calls into this stub run on a binder thread, so the observer is not
                    // invoked on the caller's thread.
                    observer.onStateReceived(msg.arg1, latitude, longitude, accuracy);
                }
            }.asBinder());
        }
        try {
            // The return value is ignored. Results arrive only through the callback binder.
            resolver.call(autoStartUri, "queryLocationState", null, bundle);
        } catch (Exception e) {
            Log.e("MiuiBlurLocationManager", "operation not support!", e);
            if (observer != null)
                observer.onStateReceived(-4, -1, -1, -1);
        }
        return;
    }
}
