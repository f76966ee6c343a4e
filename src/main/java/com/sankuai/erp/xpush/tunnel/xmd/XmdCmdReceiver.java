/*
 * Receives broadcasts, forwards the message extra of pass-through push actions to
 * PushMessageHandler, and only logs any other action.
 */
package com.sankuai.erp.xpush.tunnel.xmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.erp.xpush.handler.PushMessageHandler;
import com.sankuai.erp.xpush.util.LogUtil;

/**
 * 从大象来的推送消息
 * 只处理透传的指令消息
 */
public class XmdCmdReceiver extends BroadcastReceiver {
    private static final String TAG = XmdCmdReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        //关于大象指令通道的信号处理
        if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(intent.getAction())) {
            String param = intent.getStringExtra("message");
            // A missing extra comes back as null, which TextUtils.isEmpty treats like an empty
            // string, so neither one reaches the handler.
            if (!TextUtils.isEmpty(param)) {
                PushMessageHandler.handle(param);
            }
        } else {
            LogUtil.info(TAG, "not pass through action, just return do nothing");
        }
    }
}
