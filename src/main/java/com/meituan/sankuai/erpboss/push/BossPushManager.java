/*
 * App-wide singleton that wires up the push SDK and shows incoming messages as notifications. init
 * must run first to register the config, tunnel and handlers with PushManager. startPushService
 * and stopPushService then switch delivery on and off and bind or unbind the token.
 * sendNotification builds a notification whose tap broadcasts the message URL to
 * BossSchemeUrlReceiver.
 */
package com.meituan.sankuai.erpboss.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.sankuai.ng.common.xmd.XmdPushTunnel;

import unnamed.AccountManager;
import unnamed.CommonMessageHandler;
import unnamed.Logger2;
import unnamed.NotificationShownEvent;
import unnamed.NotifyMessageHandler;
import unnamed.PushErrorHandler;
import unnamed.PushManager;

public enum BossPushManager {
    INSTANCE;

    private static final String TAG = "BossPushManager";
    /**
     * Incremented for each notification so every PendingIntent gets a distinct request code and
     * does not overwrite another's URL extra.
     */
    private static int requestCode;
    private static final String BUSINESS_TYPE = "-1";
    /**
     * Set once a token is bound and cleared by stopPushService, so repeated starts bind the token
     * only once.
     */
    private boolean mStartService = false;

    public void init(Context context) {
        Logger2.error("pushToken", "init");
        BossPushAppInfo bossAppInfo = new BossPushAppInfo();
        XmdPushTunnel tunnel = new XmdPushTunnel(context, bossAppInfo);
        PushManager.getInstance().init(new BossPushConfig(), tunnel);
        // The common handler is registered under the business type key "-1".
        PushManager.getInstance().registerMsgHandler(BUSINESS_TYPE, new CommonMessageHandler());
        PushManager.getInstance().setErrorHandler(new PushErrorHandler());
        PushManager.getInstance().setNotifyHandler(new NotifyMessageHandler());
    }

    public void startPushService() {
        PushManager.getInstance().startPush();
        // Push starts on every call, but the token is bound only while the user is logged in, the
        // POI id is non-empty and no token is bound yet.
        if (AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(AccountManager.getInstance().getPoiId()) && !mStartService) {
            mStartService = true;
            PushManager.getInstance().bindToken();
        }
    }

    public void sendNotification(NewMsgBean PushBean) {
        PushNotificationHelper pushNotificationHelper = new PushNotificationHelper(BossApplication.instance);
        Notification.Builder pushNotificationBuilder = pushNotificationHelper.buildNotification(PushBean);
        // buildNotification returns null only for a null message, and that case is logged below.
        if (pushNotificationBuilder != null) {
            RxBus.getInstance().post(new NotificationShownEvent());
            // 发送广播处理点击事件
            Intent resultIntent = new Intent(BossApplication.instance, BossSchemeUrlReceiver.class);
            resultIntent.setAction(BossSchemeUrlReceiver.NOTIFICATION_SCHEME_URL);
            resultIntent.putExtra(BossSchemeUrlReceiver.SCHEME_URL_KEY, PushBean.getUrl());
            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(BossApplication.instance, requestCode++, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pushNotificationBuilder.setContentIntent(resultPendingIntent);
            // 通过pushMessageId区分不同通知
            pushNotificationHelper.notify2(PushBean.data.messageId.hashCode(), pushNotificationBuilder);
        } else {
            Logger2.error(TAG, "检查pushBean，Gson转化失败");
        }
    }

    public void stopPushService() {
        PushManager.getInstance().stopPush();
        mStartService = false;
        PushManager.getInstance().unbindToken();
    }

    public void cancelAllNotification() {
        NotificationManager notificationManager = (NotificationManager) BossApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
