/*
 * Forwards network connectivity changes to the trigger bridge, at most once per configured
 * interval, when a Wi-Fi or mobile network becomes connected and available. onStart registers the
 * receiver with the held context and onStop unregisters it, logging and swallowing any failure.
 * The receiver filters and throttles on the broadcast thread, records sniffer and call-count
 * statistics, then posts the network check to FakeMainThread, which calls
 * triggerBridge.onSignalChange().
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.TriggerConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;

public class NetworkChangeTrigger implements Trigger {

    private IntentFilter filter;

    private BroadcastReceiver receiver;

    private String TAG = "NetworkChangeTrigger ";

    private TriggerManager.TriggerBridge triggerBridge;

    private Context context;

    /**
     * Elapsed-realtime milliseconds of the last accepted connectivity broadcast; starting at 0
     * lets the first one through once uptime exceeds the interval. Example: with a 10000 ms
     * interval and a last accept at 50000, a broadcast at 55000 gives 5000 < 10000 and is dropped.
     */
    private long mLastRefreshTime = 0;

    public NetworkChangeTrigger(TriggerManager.TriggerBridge triggerBridge, Context context) {
        this.triggerBridge = triggerBridge;
        this.context = context;
        receiver = new NetworkConnectChangedReceiver();
        filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void onStart() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onStop() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // calling onStop without a successful onStart is caught and logged here.
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Only connectivity changes are handled and throttled; Wi-Fi state broadcasts are
            // ignored and do not consume the throttle window.
            if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                    || elapsedRealtime - mLastRefreshTime < TriggerConfig.getInstance().mNetworkTrigger) {
                return;
            }
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance","NetworkChangeTrigger_onReceive"));
            // Set before the network state is checked, so a broadcast for a disconnected or
            // other-type network still starts a new throttle window.
            mLastRefreshTime = SystemClock.elapsedRealtime();
            InnerApiTimes.putMap("NetworkChangeTrigger_onReceive_sdk",1);
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        // The extra can be missing; a null NetworkInfo, like a null bridge, ends
                        // the check silently.
                        NetworkInfo netInfo = intent.getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (netInfo != null && triggerBridge != null) {
                            if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                                // Other connected types, such as ethernet, are ignored.
                                if (netInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI ||
                                        netInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
                                    LogUtils.d(TAG + "CONNECTIVITY_ACTION notifyChange");
                                    AlogStorage.wNormal("TriggerNetwork", "onReceive", "network trigger call");
                                    triggerBridge.onSignalChange();
                                }
                            }
                        }
                    }
                }
            });
        }
    }


}
