/*
 * Triggers a location on a fixed period by having a TimerJob call the bridge's onTimeout. The
 * period comes from the "auto_loc_interval" shared preference, given in minutes with a default of
 * 15. onStart builds and starts the job and onStop stops it. onLocateConfigChange rereads the
 * preference and moves the job to the new interval; the other config callbacks do nothing.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

public class AutoLocTrigger implements Trigger, ConfigCenter.ConfigChangeListener {
    private String TAG = "AutoLocTrigger ";
    private TimerJob autoLocTrigger;
    private TriggerManager.TriggerBridge triggerBridge;
    /**
     * Three seconds is used only when no shared preferences are available; otherwise the
     * constructor replaces it.
     */
    private long autoLocInterval = 3 * 1000;

    private SharedPreferences preferences;

    public AutoLocTrigger(TriggerManager.TriggerBridge triggerBridge) {
        this.triggerBridge = triggerBridge;

        preferences = ConfigCenter.getSharePreference();
        if (preferences != null) {
            // Minutes are converted to milliseconds, so the default of 15 gives 15 * 60 * 1000 =
            // 900000 ms.
            autoLocInterval = preferences.getInt("auto_loc_interval", 15) * 60 * 1000L;
        }
    }

    @Override
    public void onStart() {
        // Each call builds a new TimerJob and replaces the field, so onStop only stops the most
        // recently started job.
        autoLocTrigger = new TimerJob().setInterval(autoLocInterval).setRunnable(new Runnable() {
            @Override
            public void run() {
                LocateLogUtil.log2Logan(" AutoLocTrigger start ");
                InnerApiTimes.putMap("AutoLocTrigger_run_sdk", 1);
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel(
                        "sniffer_module_trigger_entrance", "type_trigger_auto"));
                triggerBridge.onTimeout();
            }
        });

        LogUtils.d(TAG + "autoloc job start");
        autoLocTrigger.startAtNextInterval();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG + "autoloc job stop");
        if (autoLocTrigger != null) {
            autoLocTrigger.stop();
        }
    }

    @Override
    public void onLocateConfigChange() {
        // Uses the same conversion as the constructor. The job is updated only when the value
        // actually changed; for example, going from 15 to 5 minutes sets 300000 ms.
        long time = preferences.getInt("auto_loc_interval", 15) * 60 * 1000L;
        if (autoLocInterval != time) {
            autoLocInterval = time;
            LogUtils.d(TAG + "new autoloc interval is : " + autoLocInterval);
            InnerApiTimes.putMap("AutoLocTrigger_onLocateConfigChange_sdk", 1);
            autoLocTrigger.setInterval(time);
        }
    }

    @Override
    public void onCollectConfigChange() {

    }

    @Override
    public void onTrackConfigChange() {

    }
}
