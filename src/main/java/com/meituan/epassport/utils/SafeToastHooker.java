/*
 * On Android API 24 and 25 only, replaces the Handler inside a Toast's internal TN object with a
 * wrapper that swallows exceptions thrown while a message is dispatched, while still handing each
 * message to the original handler. The Field lookups are done by reflection once and cached in
 * static fields. If a lookup or the replacement fails, the error is ignored and the toast keeps
 * its own handler.
 */
package com.meituan.epassport.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 在 API 24-25 上替换 Toast 内部的 Handler，吞掉分发消息时抛出的异常
 */
public final class SafeToastHooker {

    private static Field sFieldTn;
    private static Field sFieldTnHandler;

    private SafeToastHooker() {
    }

    public static void hook(Toast toast) {
        // N is API 24 and O is API 26, so this branch runs only on 24 and 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            EpassportPrint.e("ToastHooker", "hooked!");
            initVariable();
            hootToast(toast);
        }
    }

    private static void hootToast(Toast toast) {
        try {
            // If initVariable could not find the fields, sFieldTn is still null here. The
            // resulting exception is caught, and the toast is left unwrapped.
            Object tn = sFieldTn.get(toast);
            Handler preHandler = (Handler) sFieldTnHandler.get(tn);
            sFieldTnHandler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {

        }
    }

    private static void initVariable() {
        // Lookups run only until both fields are cached; after a failed attempt they are tried
        // again on the next hook.
        if (sFieldTn == null || sFieldTnHandler == null) {
            try {
                sFieldTn = Toast.class.getDeclaredField("mTN");
                sFieldTn.setAccessible(true);
                sFieldTnHandler = sFieldTn.getType().getDeclaredField("mHandler");
                sFieldTnHandler.setAccessible(true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the calling thread's Looper.
     * On a thread with no Looper the constructor throws, and hootToast's catch swallows that.
     */
    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage routes to the message callback or to handleMessage below;
                // if either throws, that message is dropped without further effect.
                super.dispatchMessage(msg);
            } catch (Exception e) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            //需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }
}
