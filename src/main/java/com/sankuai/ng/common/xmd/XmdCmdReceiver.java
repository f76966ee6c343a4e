/*
 * Receives broadcasts from the push SDK and dispatches them by action. A token update makes
 * PushManager rebind the token, and a pass-through message has its "message" extra handed to
 * XmdMessageProcessor. Broadcasts with an empty or unrecognised action are logged or ignored.
 */
package com.sankuai.ng.common.xmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.PushLogger;
import unnamed.PushManager;

public class XmdCmdReceiver extends BroadcastReceiver {
    private static final String TAG = "xpush::XmdCmdReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            PushLogger.debug(TAG, "action is null");
            return;
        }

        switch (action) {
            case "com.dianping.dpmtpush.RECEIVE_TOKEN":
                PushLogger.verbose(TAG, "xmd receive token update");
                PushManager.getInstance().bindToken();
                break;
            case "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE":
                String msg = intent.getStringExtra("message");
                PushLogger.verbose(TAG, "xmd receive msg-----" + msg);
                // Null or empty payloads are dropped here, so XmdMessageProcessor.process only
                // receives non-empty text from this receiver.
                if (!TextUtils.isEmpty(msg)) {
                    XmdMessageProcessor.process(msg);
                }
                break;
            default:
                break;
        }
    }
}
