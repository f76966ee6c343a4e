/*
 * Inserts a Handler.Callback into the main ActivityThread's internal handler using reflection.
 * install reads the handler's existing callback, wraps it in a hook and writes the hook back. Each
 * message the handler passes to its callback then goes first to dispatchMessage, which turns
 * selected what codes into MessageCallback types. It then goes to the interceptor, which may
 * consume it, and only then to the original callback. The subclass is chosen from the SDK level at
 * install time.
 */
package com.meituan.android.aurora;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

abstract class HandlerHook implements Handler.Callback {
    Handler handler;
    Handler.Callback callback;
    MessageCallback messageCallback;
    MessageInterceptor interceptor;

    private HandlerHook(Handler handler, Handler.Callback callback, MessageCallback messageCallback, MessageInterceptor interceptor) {
        this.handler = handler;
        this.callback = callback;
        this.messageCallback = messageCallback;
        this.interceptor = interceptor;
    }

    public static void install(MessageCallback messageCallback, MessageInterceptor interceptor) {
        // With no callback nothing is hooked, so dispatchMessage can call messageCallback without
        // a null check.
        if (messageCallback == null) return;
        // Any reflection failure is ignored and leaves the handler unhooked.
        try {
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            final Object activityThreadObject = currentActivityThread.invoke(null);
            final Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            final Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);
            final Handler source = (Handler) mHField.get(activityThreadObject);
            // The existing callback, possibly null, is kept so that messages still reach it after
            // the hook takes its place.
            final HandlerHook hook = createHook(source, (Handler.Callback) mCallback.get(source), messageCallback, interceptor);
            mCallback.set(source, hook);
        } catch (Throwable ignored) {
        }
    }

    private static HandlerHook createHook(Handler source, Handler.Callback realCallback, MessageCallback messageCallback, MessageInterceptor interceptor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new Api28HandlerHook(source, realCallback, messageCallback, interceptor);
        } else {
            return new LegacyHandlerHook(source, realCallback, messageCallback, interceptor);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        dispatchMessage(msg);
        if (interceptor != null && interceptor.interceptMessage(handler, callback, msg)) return true;
        return callback != null && callback.handleMessage(msg);
    }

    abstract void dispatchMessage(Message msg);

    interface MessageCallback {
        void onMessage(int type, Object arg);
    }

    private static class LegacyHandlerHook extends HandlerHook {
        LegacyHandlerHook(Handler handler, Handler.Callback callback, MessageCallback messageCallback, MessageInterceptor interceptor) {
            super(handler, callback, messageCallback, interceptor);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Maps what 100 to type 0, 114 to 1, 113 to 2 and 132 to 3. Other codes are not
            // reported.
            switch (msg.what) {
                case 100:
                    messageCallback.onMessage(0, msg.obj);
                    break;
                case 113:
                    messageCallback.onMessage(2, msg.obj);
                    break;
                case 114:
                    messageCallback.onMessage(1, msg.obj);
                    break;
                case 132:
                    messageCallback.onMessage(3, msg.obj);
                    break;
            }
        }
    }

    private static class Api28HandlerHook extends LegacyHandlerHook {
        Api28HandlerHook(Handler handler, Handler.Callback callback, MessageCallback messageCallback, MessageInterceptor interceptor) {
            super(handler, callback, messageCallback, interceptor);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // On API 28 and later, what 159 is reported as type 0, the same type as 100. All other
            // codes fall through to the legacy mapping.
            if (msg.what == 159) {
                messageCallback.onMessage(0, msg.obj);
            } else {
                super.dispatchMessage(msg);
            }
        }
    }
}
