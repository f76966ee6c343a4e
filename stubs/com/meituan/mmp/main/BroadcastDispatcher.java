package com.meituan.mmp.main;

import android.content.Intent;

/**
 * Stand-in for the SDK's broadcast of a mini program closing: it tells the app, with the intent
 * the program was opened with, through a local broadcast "com.meituan.mmp.CLOSED".
 */
public final class BroadcastDispatcher {
    public static final String ACTION_CLOSED = "com.meituan.mmp.CLOSED";
    private static final BroadcastDispatcher INSTANCE = new BroadcastDispatcher();

    public static BroadcastDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String appId, Intent launchIntent) {
        Intent intent = new Intent(ACTION_CLOSED).putExtra("appId", appId).putExtra("intent", launchIntent);
        android.support.v4.content.LocalBroadcastManager.getInstance(MMPEnvHelper.getContext()).sendBroadcast(intent);
    }
}
