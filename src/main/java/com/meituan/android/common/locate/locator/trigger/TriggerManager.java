package com.meituan.android.common.locate.locator.trigger;

/**
 * The triggers' link to the locator they drive.
 */
public class TriggerManager {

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
