// Stand-in for the push SDK's shared settings: the device token, the notification look and the
// process check the app makes before starting push.
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.sankuai.common.utils.ProcessUtils2;

public class PushResources {

    public static class NotificationConfig {
        public int getSmallIconId() {
            return android.R.drawable.stat_notify_chat;
        }
    }

    public static final NotificationConfig notificationConfig = new NotificationConfig();

    public static boolean isMainProcess(Context context) {
        return ProcessUtils2.isMainProcess(context);
    }

    public static String getPushToken(Context context) {
        return PushTokenUtils.getToken(context);
    }
}
