/*
 * Turns telephony events into location triggers through a PhoneStateListener that watches service
 * state, cell location and signal strength. Service-state and cell-location changes call the
 * bridge's onSignalChange. Signal-strength changes only refresh cell data through
 * CellInfoProvider. Each kind of event is throttled by its own last-fire timestamp, checked
 * against its own TriggerConfig threshold. onStart registers the listener on the thread pool and
 * onStop unregisters it.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.reporter.TriggerConfig;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;

public class CellTrigger implements Trigger {

    private static final String TAG = "CellTrigger ";

    /**
     * elapsedRealtime in ms of the last accepted event of each kind; starting at 0 lets the first
     * event through once uptime exceeds the threshold.
     */
    private long mLastServiceStateChangeTime = 0;
    private long mLastCellLocationChangeTime = 0;
    private long mLastSignalStrengthsChangedTime = 0;

    private Context context;
    private TelephonyManager telephonyManager;
    private CellInfoProvider cellInfoProvider;

    private PhoneStateListener phoneStateListener;

    private TriggerManager.TriggerBridge triggerBridge;

    /**
     * If getting the service or creating the listener throws, the field stays null and onStart and
     * onStop then skip the listen call.
     */
    public CellTrigger(TriggerManager.TriggerBridge triggerBridge, Context context) {
        this.context = context;
        this.triggerBridge = triggerBridge;
        cellInfoProvider = CellInfoProvider.getSingleton(context);
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new GearsPhoneListener();

        } catch (Throwable e) {
            LogUtils.log(e);
            AlogStorage.wThrowable("ErrorCell", "CellTrigger", e);
        }
    }

    @Override
    public void onStart() {
        // Registration is handed to LocateThreadPool, so onStart returns before listen has
        // actually been called.
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (phoneStateListener != null && telephonyManager != null) {
                        // The three event masks are OR-ed into one call, so a single registration
                        // covers all callbacks below.
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
                    }
                } catch (Exception e) {
                    LogUtils.log(getClass(), e);
                    AlogStorage.wThrowable("ErrorCell", "onStart", e);
                }
            }
        });
    }

    @Override
    public void onStop() {
        try {
            if (telephonyManager != null && phoneStateListener != null) {
                // LISTEN_NONE removes this listener from every event it was registered for.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            LogUtils.d("CellTrigger remove telephony exception : " + e.getMessage());
            LogUtils.log(getClass(), e);
            AlogStorage.wThrowable("ErrorCell", "onStop", e);
        }
    }

    private class GearsPhoneListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState state) {
            super.onServiceStateChanged(state);
            // Example: with a threshold of 5000 and a last fire at 100000, an event at 103000 is
            // dropped, while one at 106000 fires and resets the timestamp. Dropped events leave
            // the timestamp alone, so they do not extend the window.
            if (SystemClock.elapsedRealtime() - mLastServiceStateChangeTime < TriggerConfig
                    .getInstance().mServiceStateThreshold) {
                return;
            }

            LogUtils.d(TAG + "serviceStateChanged notifyChange");
            triggerBridge.onSignalChange();
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel(
                    "sniffer_module_trigger_entrance", "CellTrigger_onServiceStateChanged"));
            InnerApiTimes.putMap("CellTrigger_onServiceStateChanged_sdk", 1);
            mLastServiceStateChangeTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            if (SystemClock.elapsedRealtime() - mLastCellLocationChangeTime < TriggerConfig
                    .getInstance().mCellLocationThreshold) {
                return;
            }

            LogUtils.d(TAG + "cellLocationChanged notifyChange");
            triggerBridge.onSignalChange();
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel(
                    "sniffer_module_trigger_entrance", "CellTrigger_onCellLocationChanged"));
            InnerApiTimes.putMap("CellTrigger_onCellLocationChanged_sdk", 1);
            mLastCellLocationChangeTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Throttled with mSingleChangeThreshold rather than the other two thresholds.
            if (SystemClock.elapsedRealtime() - mLastSignalStrengthsChangedTime < TriggerConfig
                    .getInstance().mSingleChangeThreshold) {
                return;
            }

            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel(
                    "sniffer_module_trigger_entrance", "CellTrigger_onSignalStrengthsChanged"));
            InnerApiTimes.putMap("CellTrigger_onSignalStrengthsChanged_sdk", 1);
            mLastSignalStrengthsChangedTime = SystemClock.elapsedRealtime();
            // Unlike the other two callbacks, this one does not notify the bridge; it only asks
            // the provider to collect cell info again.
            cellInfoProvider.getCellInfos();
            LogUtils.d(TAG + "signalStrengthChanged");
        }
    }
}
