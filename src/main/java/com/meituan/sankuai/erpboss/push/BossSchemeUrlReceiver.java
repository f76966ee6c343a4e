/*
 * Receives the broadcast fired when a push notification is tapped and passes its URL to
 * SchemaManager.
 */
package com.meituan.sankuai.erpboss.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.schema.SchemaManager;

import unnamed.Logger2;

public class BossSchemeUrlReceiver extends BroadcastReceiver {


    private static final String TAG = "BossSchemeUrlReceiver";
    /**
     * Extra key under which BossPushManager stores the message URL.
     */
    public static final String SCHEME_URL_KEY = "url";
    public static final String NOTIFICATION_SCHEME_URL = "boss.push.action.notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. Missing extras end the call quietly, and an empty URL is only
        // logged.
        if (NOTIFICATION_SCHEME_URL.equals(intent.getAction())) {
            if (intent.getExtras() == null) {
                return;
            }
            String url = intent.getExtras().getString(SCHEME_URL_KEY);
            if (!TextUtils.isEmpty(url)) {
                SchemaManager.INSTANCE.executeUrl(context, url);
            } else {
                Logger2.info(TAG, "url is null!");
            }
        }
    }
}
