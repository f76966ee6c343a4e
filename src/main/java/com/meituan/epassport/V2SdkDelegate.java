/*
 * Singleton behind EpassportSDKV2 that does the actual work. It hands login hooks to
 * EpassportPlugins, clears the stored user and starts a login activity, and configures the Yoda
 * environment with a fingerprint source. For development it also switches the passport host, the
 * scheme and Yoda's network setting.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.network.EPassportEnv;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;

import unnamed.NetEnvironment;
import unnamed.RequestFingerprintProvider;
import unnamed.YodaEnvironment;

public class V2SdkDelegate {

    private static volatile V2SdkDelegate sInstance;

    public static Context application;

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static V2SdkDelegate getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (V2SdkDelegate.class) {
            if (sInstance == null) {
                sInstance = new V2SdkDelegate();
            }

        }

        return sInstance;
    }

    void registerLoginHook(EpassportAccountLoginHook hook) {

        // A null hook is silently ignored and whatever was registered before is left as it is;
        // call unregisterLoginHook to remove a hook.
        if (hook != null) {
            EpassportPlugins.getInstance().registerEpassportLoginHook(hook);
        }
    }

    void unregisterLoginHook() {
        EpassportPlugins.getInstance().unregisterEpassportLoginHook();
    }

    /**
     * 执行自定义的登录方法
     *
     * @param context 上下文
     */
    void execCustomLogin(final Context context, Class<? extends FragmentActivity> clazz, int flags) throws EpassportException {
        if (context == null) {
            // The null cause goes to PassportErrorHandler.convertException as the print source,
            // and the exception is flagged for display with this message.
            throw new EpassportException((Throwable) null, "context cannot be null.");
        }

        // The stored user is cleared before the login screen opens, so the custom login starts
        // from a cleared user.
        BizPersistUtil.clearUser(context);

        final Intent intent = new Intent(context, clazz);
        // -1 means add no flags. If context is not an Activity, Android requires the flags to
        // include FLAG_ACTIVITY_NEW_TASK.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    void registerYodaPlugins() {
        // The fingerprint is read from the account params on each call instead of being captured
        // once, so later changes to those params are picked up.
        YodaEnvironment.getInstance().setFingerprintProvider(new RequestFingerprintProvider() {
            @Override
            public String requestfingerPrint() {
                return AccountGlobal.INSTANCE.getAccountParams().getFingerPrint();
            }
        });
    }

    /**
     * Points passport requests at the development host over plain http and sets Yoda's network
     * environment to 3.
     */
    public  void  setDevEnv() {
        EPassportEnv.INSTANCE.setHost("passport-dev.example");
        EPassportEnv.INSTANCE.setScheme("http");
        YodaEnvironment.getInstance().setNetEnvironment(new NetEnvironment() {
            @Override
            public int getNetEnv() {
                return 3;
            }
        });
    }
}
