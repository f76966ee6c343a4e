/*
 * Lets a caller consume a main-thread message. Returning true keeps HandlerHook from passing it on
 * to the original callback.
 */
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Message;

public interface MessageInterceptor {
    boolean interceptMessage(Handler handler, Handler.Callback callback, Message message);
}
