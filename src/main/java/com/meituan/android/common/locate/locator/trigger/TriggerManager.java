/*
 * Builds the four triggers around one shared bridge and starts them together. Each trigger reports
 * to the bridge. The auto-locate trigger is also registered for configuration changes once start
 * runs.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;

import com.meituan.android.common.locate.reporter.ConfigCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The triggers that call for locating again (the auto-locate interval, network, cell and Wi-Fi
 * changes) and their link to the locator they drive.
 */
public class TriggerManager {

    private final List<Trigger> triggers = new ArrayList<>();
    /**
     * This trigger is also kept apart from the list because it is the one registered with
     * ConfigCenter as a change listener.
     */
    private final AutoLocTrigger autoLocTrigger;

    public TriggerManager(Context context, TriggerBridge triggerBridge) {
        autoLocTrigger = new AutoLocTrigger(triggerBridge);
        triggers.add(autoLocTrigger);
        triggers.add(new NetworkChangeTrigger(triggerBridge, context));
        triggers.add(new CellTrigger(triggerBridge, context));
        triggers.add(new WifiTrigger(triggerBridge, context));
    }

    public void start() {
        // Triggers start in the order they were added: auto-locate, network, cell, then Wi-Fi.
        for (Trigger trigger : triggers) {
            trigger.onStart();
        }
        // A new auto-locate interval applies to the running timer.
        ConfigCenter.addConfigChangeListener(autoLocTrigger);
    }

    public interface TriggerBridge {
        /**
         * The auto-locate interval passed.
         */
        void onTimeout();

        /**
         * The network, cell or Wi-Fi signal changed.
         */
        void onSignalChange();
    }
}
