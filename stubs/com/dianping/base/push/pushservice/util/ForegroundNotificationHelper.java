// Stand-in for the push SDK's helper that keeps its service in the foreground on Android 8 and
// later: a silent notification on a "push" channel.
package com.dianping.base.push.pushservice.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushResources;

public class ForegroundNotificationHelper {

    @TargetApi(Build.VERSION_CODES.O)
    public static void startForegroundCompat(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_MIN));
        Notification notification = new Notification.Builder(service, "push")
                .setSmallIcon(PushResources.notificationConfig.getSmallIconId())
                .build();
        service.startForeground(Integer.MAX_VALUE, notification);
    }
}
