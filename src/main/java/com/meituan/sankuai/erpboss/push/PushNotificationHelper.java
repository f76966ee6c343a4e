/*
 * Builds and posts push notifications through a Context wrapper. buildNotification turns a
 * NewMsgBean into a Builder, first making sure the "push" channel exists on Android 8 and later.
 * notify2 then posts the Builder under a caller-chosen id, using a NotificationManager that is
 * fetched lazily.
 */
package com.meituan.sankuai.erpboss.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.meituan.sankuai.erpboss.R;

public class PushNotificationHelper extends ContextWrapper {
    private NotificationManager notificationManager;

    public PushNotificationHelper(Context base) {
        super(base);
    }

    public Notification.Builder buildNotification(NewMsgBean pushBean) {
        if (pushBean == null) {
            return null;
        }
        Notification.Builder builder;
        // From Android 8 a notification needs a channel; creating the "push" channel again on
        // later calls does not duplicate it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext());
        } else {
            NotificationChannel androidChannel = new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager().createNotificationChannel(androidChannel);
            builder = new Notification.Builder(getApplicationContext(), "push");
        }
        // The notification is removed when tapped and shows its time.
        builder.setContentTitle(pushBean.getTitle())
                .setContentText(pushBean.getContent())
                .setSmallIcon(getSmallIconRes())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), getLargeIconRes()))
                .setAutoCancel(true)
                .setShowWhen(true);
        return builder;
    }

    public void notify2(int id, Notification.Builder builder) {
        // Posting under an id that is already shown replaces that notification rather than adding
        // a new one.
        getNotificationManager().notify(id, builder.build());
    }

    private NotificationManager getNotificationManager() {
        // Fetched on first use and cached for the lifetime of this wrapper.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private int getSmallIconRes() {
        return R.mipmap.boss_small_notification;
    }

    private int getLargeIconRes() {
        return R.mipmap.boss_launcher;
    }
}
