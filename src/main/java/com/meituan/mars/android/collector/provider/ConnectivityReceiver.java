/*
 * Records VPN connection state from broadcasts with one specific action in a public static flag
 * that other code can read. Only CONNECTED sets the flag to true. CONNECTING, IDLE and
 * DISCONNECTING clear it, and any other state leaves it as it was.
 */
package com.meituan.mars.android.collector.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.mars.android.libmain.utils.LogUtils;

import java.io.Serializable;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectivityReceiver ";
    private static final String KEY_ACTION = "com.meituan.android.common.locate.provider.ConnectivityReceiver";

    /**
     * Written only by onReceive; it starts false until a CONNECTED broadcast arrives.
     */
    public static boolean isVpnConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!KEY_ACTION.equals(intent.getAction())) {
            return;
        }
        Serializable state_json = intent.getSerializableExtra("connection_state");
        // A missing extra becomes "", which matches no branch, so the flag keeps its value.
        String state = state_json == null ? "" : state_json.toString();
        LogUtils.d(TAG + state.toString());
        if (state.equals("CONNECTING")) {
            LogUtils.d("ConnectivityReceiver CONNECTING");
            isVpnConnected = false;
        } else if (state.equals("CONNECTED")) {
            LogUtils.d("ConnectivityReceiver CONNECTED");
            isVpnConnected = true;
        } else if (state.equals("IDLE")) {
            // The error code defaults to 0 when the extra is absent and is only logged.
            int errcode = intent.getIntExtra("err", 0);
            LogUtils.d("ConnectivityReceiver IDLE errorCode: " + errcode);
            isVpnConnected = false;
        } else if (state.equals("DISCONNECTING")) {
            LogUtils.d("ConnectivityReceiver DISCONNECTING");
            isVpnConnected = false;
        }

    }
}
