/*
 * Runs as an empty foreground service: on creation it posts a foreground notification (through a
 * helper on Android 8.0 and later, a blank locally built one before that), stops itself when
 * started with the "stop" action, and refuses binding. Any error while entering the foreground is
 * printed and ignored.
 */
package com.dianping.base.push.pushservice.dp;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dianping.base.push.pushservice.PushResources;
import com.dianping.base.push.pushservice.util.ForegroundNotificationHelper;

/**
 * 空壳Service：创建时调用startForeground进入前台，收到"stop"动作时自行停止，不支持绑定
 */
public class FakeService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ForegroundNotificationHelper.startForegroundCompat(this);
            } else {
                // Below Honeycomb a bare Notification is passed; otherwise the builder needs a
                // small icon from the push configuration.
                startForeground(Integer.MAX_VALUE, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? // 向后兼容
                        (new Notification.Builder(this)
                                .setContentTitle("")
                                .setContentText("")
                                .setSmallIcon(PushResources.notificationConfig.getSmallIconId()).getNotification()) : new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, so it is checked before
        // reading the action.
        if (intent != null) {
            String action = intent.getAction();
            if ("stop".equals(action)) {
                this.stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("fake service can't support bind operation.");
    }
}
