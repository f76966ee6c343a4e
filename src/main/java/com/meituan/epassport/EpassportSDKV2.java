/*
 * Static entry points that forward login-hook registration and custom login to the V2SdkDelegate
 * singleton, plus a default login that starts the given activity itself.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;

public class EpassportSDKV2 {

    public static void registerLoginHook(EpassportAccountLoginHook hook) {
        V2SdkDelegate.getInstance().registerLoginHook(hook);
    }

    public static void unregisterLoginHook() {
        V2SdkDelegate.getInstance().unregisterLoginHook();
    }

    /**
     * 执行自定义的登录方法
     *
     * @param context 上下文
     */
    public static void execCustomLogin(Context context, Class<? extends FragmentActivity> clazz, int flags)
            throws EpassportException {
        // Unlike execLogin, this path throws EpassportException on a null context and clears the
        // stored user before starting clazz; pass -1 as flags to add none.
        V2SdkDelegate.getInstance().execCustomLogin(context, clazz, flags);
    }

    /**
     * 执行默认的
     *
     * @param context 上下文
     */
    public static void execLogin(final Context context, final Class<? extends FragmentActivity> clazz) {
        if (context == null) {
            throw new RuntimeException(" context cannot be null.");
        }

        Intent intent = new Intent(context, clazz);
        // NEW_TASK allows starting from a non-activity context, and together with CLEAR_TASK it
        // clears the target task so the login screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
