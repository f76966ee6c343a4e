/*
 * Holds one static ToastHandler that show forwards messages to. init must be called first or show
 * throws NullPointerException, and a later init replaces the handler.
 */
package com.sankuai.ng.commonutils;

public final class ToastUtil2 {

    private static ToastHandler callback;

    public static void init(ToastHandler handler) {
        callback = handler;
    }

    public static void show(String message) {
        if (callback == null) {
            throw new NullPointerException("please invoke ToastCommonUtils.init before");
        }

        callback.show(message);
    }

    public interface ToastHandler {
        void show(String msg);
    }
}
