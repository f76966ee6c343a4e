/*
 * Reads a device identifier from a system service by binding to it and waiting for its binder.
 * getSumsungID binds, then blocks up to four seconds on a one-slot queue that the connection
 * callback fills, and asks a proxy built on that binder for the ID. A refused bind or any thrown
 * error yields an empty string.
 */
package com.meituan.android.common.dfingerprint.dfpid.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.android.common.dfingerprint.dfpid.oaid.interfaces.SamsungIDInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungDeviceIDHelper {
    private Context mContext;
    public final LinkedBlockingQueue<IBinder> linkedBlockingQueue = new LinkedBlockingQueue(1);

    public SamsungDeviceIDHelper(Context context) {
        this.mContext = context;
    }

    public String getSumsungID() {
        // Package lookup result is ignored; binding is attempted either way
        try {
            mContext.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // Binding is asynchronous, so the binder arrives later through the queue rather than from
        // this call.
        boolean flag = mContext.bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        if (flag) {
            try {
                // On timeout poll returns null, and that null is passed to the proxy.
                IBinder binder = linkedBlockingQueue.poll(4, TimeUnit.SECONDS);
                SamsungIDInterface samsungIDInterface = new SamsungIDInterface.Proxy(binder);
                return samsungIDInterface.getID();
            } catch (Throwable e) {
                return "";
            }
        }
        return "";
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // With capacity one, a later binder waits up to four seconds, then is dropped if
                // the slot is still full.
                linkedBlockingQueue.offer(service, 4, TimeUnit.SECONDS);
            } catch (Throwable e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

}
