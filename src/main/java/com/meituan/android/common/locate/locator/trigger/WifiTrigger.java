/*
 * Holds a trigger bridge and context for the trigger manager, but onStart and onStop are empty, so
 * starting or stopping it registers nothing and it never calls the bridge.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.android.common.locate.provider.WifiInfoProvider;

public class WifiTrigger implements Trigger {

    private IntentFilter filter;

    private WifiInfoProvider wifiInfoProvider;

    private static final String TAG = "WifiTrigger ";

    private TriggerManager.TriggerBridge triggerBridge;

    private Context context;

    public WifiTrigger(TriggerManager.TriggerBridge triggerBridge, Context context) {
        this.triggerBridge = triggerBridge;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }


}
