/*
 * Binds two services from one external package and keeps each returned binder in a public static
 * field for other code to read. Both bind requests are issued in turn by init, and each binder
 * arrives later through its connection's onServiceConnected callback. Until that callback runs,
 * the field stays null. It also stays null if binding fails, because each attempt swallows any
 * Throwable, so one failure does not stop the other.
 */
package com.meituan.android.common.dfingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BackService {
    public static IBinder mXiaomiIfaaService;
    public static IBinder mSoterService;

    public static void init(Context context) {
        // Bind the Soter service; failures are ignored.
        try {
            Intent soterIntent = new Intent();
            soterIntent.setAction("com.tencent.soter.soterserver.IAlipayService");
            soterIntent.setPackage("com.tencent.soter.soterserver");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the target service is created if it is not
            // already running.
            context.bindService(soterIntent, new ServiceConnection() {
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    BackService.mSoterService = iBinder;
                }

                public void onServiceDisconnected(ComponentName componentName) {
                }
            }, 1);
        } catch (Throwable soterError) {
        }

        // Bind the IFAA service; failures are ignored.
        try {
            Intent ifaaIntent = new Intent();
            // Names the exact component instead of an action, so Android does not resolve the
            // intent by matching an action.
            ifaaIntent.setClassName("com.tencent.soter.soterserver", "org.ifaa.android.manager.IFAAService");
            context.bindService(ifaaIntent, new ServiceConnection() {
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    BackService.mXiaomiIfaaService = iBinder;
                }

                public void onServiceDisconnected(ComponentName componentName) {
                }
            }, 1);
        } catch (Throwable ifaaError) {
        }

    }
}
