/*
 * Any thread may call this, because the toast is always posted to the main looper.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user how a share went: the message is shown as a toast on the main thread.
 */
public class ShareMessageStore {

    public static void putMessageResource(Context context, int resId) {
        if (context != null) {
            putMessage(context, context.getString(resId));
        }
    }

    public static void putMessage(final Context context, final String message) {
        // A null context or an empty message shows nothing; the resource form also returns early
        // on a null context.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive the calling activity, which may
                // finish right away, as WeiboShareActivity does.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
