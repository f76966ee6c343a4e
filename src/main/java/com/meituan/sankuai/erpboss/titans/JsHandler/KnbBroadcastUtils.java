/*
 * Relays data from native code to web pages. A broadcast with the erpboss:publishForResult action
 * carries a JSON PublishForResult in its "data" extra. The receiver parses it with Gson, and
 * publish wraps it into an object with action, data and status that is handed to
 * JsHandlerFactory.publish. The enum holds one shared receiver, created lazily by
 * registerReceiver, which must run before any such broadcast can be delivered. publish can also be
 * called directly with an object built in code.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

public enum KnbBroadcastUtils {
    INSTANCE;
    /**
     * Every action the receiver's filter listens for; onReceive handles only
     * ACTION_PUBLISH_FOR_RESULT, so a new action here also needs its own branch there.
     */
    private static String[] actions = {TitansXReceiver.ACTION_PUBLISH_FOR_RESULT};
    private final String TAG = "KnbBroadcastUtils";
    private TitansXReceiver mTitansXReceiver;


    public void registerReceiver(Context context) {
        Logger2.info(new Object[]{TAG, "registerReceiver TitansXReceiver"});
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        // The same receiver instance is reused on later calls, so each registration uses one
        // object.
        if (mTitansXReceiver == null) {
            mTitansXReceiver = new TitansXReceiver();

        }
        // From Android 13 (TIRAMISU) on, a dynamically registered receiver must declare whether it
        // is exported; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mTitansXReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mTitansXReceiver, intentFilter);
        }

    }

    /**
     * 调用d.a 向h5 发送数据
     */
    public static void publish(PublishForResult publishForResult) {

        try {

            JSONObject bridgeBack = new JSONObject();

            bridgeBack.put("action", publishForResult.action);

            if (publishForResult.data != null) {

                // ScanQRCodeResult is flattened into a JSONObject with success and result, because
                // org.json would not write a plain Java object field by field; any other data
                // object is stored as it is.
                if (publishForResult.data instanceof ScanQRCodeResult) {

                    JSONObject data = new JSONObject();
                    ScanQRCodeResult scanQRCodeResult = (ScanQRCodeResult) publishForResult.data;
                    data.put("success", scanQRCodeResult.success);
                    data.put("result", scanQRCodeResult.result);
                    bridgeBack.put("data", data);

                } else {
                    bridgeBack.put("data", publishForResult.data);
                }

            } else {
                // With org.json, putting a null value removes the key, so the published object
                // then carries no data entry at all.
                bridgeBack.put("data", publishForResult.data);

            }
            bridgeBack.put("status", "action");
            // 向h5 发送数据
            JsHandlerFactory.publish(bridgeBack);

        } catch (JSONException e) {
            // A JSON failure is only logged, and nothing is published for that call.
            Logger2.error(e);
        }
    }

    private class TitansXReceiver extends BroadcastReceiver {
        public static final String ACTION_PUBLISH_FOR_RESULT = "erpboss:publishForResult";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String message = intent.getStringExtra("data");
                Logger2.info(new Object[]{KnbBroadcastUtils.this.TAG, "TitansXReceiver " + action + "-> data : " + message});
                if (TextUtils.equals(action, ACTION_PUBLISH_FOR_RESULT)) {
                    // A missing extra is ignored silently, and any parse or publish exception is
                    // caught below, so the receiver never throws.
                    if (message != null) {
                        PublishForResult publishForResult = new Gson().fromJson(message, PublishForResult.class);
                        KnbBroadcastUtils.publish(publishForResult);
                    }
                }

            } catch (Exception e) {
                Logger2.error(KnbBroadcastUtils.this.TAG, "TitansXReceiver error", e);
            }
        }
    }
}
