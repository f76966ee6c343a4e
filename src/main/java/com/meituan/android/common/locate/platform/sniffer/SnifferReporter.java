/*
 * Builds and logs monitoring records. common and error write a SnifferModel through LogUtils.d.
 * The form of error that takes a location turns a bad result into a locate_result record named
 * after the strategy.
 */
package com.meituan.android.common.locate.platform.sniffer;

import android.location.Location;

import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * Monitoring reports of the location SDK: each report is a module and a type, with an optional
 * description and log, and is written to the SDK's debug log.
 */
public class SnifferReporter {

    public static void common(SnifferModel model) {
        LogUtils.d("sniffer success " + model);
    }

    public static void error(SnifferModel model) {
        LogUtils.d("sniffer error " + model);
    }

    /**
     * A location result that is missing or has no valid coordinates is reported as a failure of
     * the strategy that asked for it.
     */
    public static void error(Location location, LocationStrategy strategy) {
        // A valid location logs nothing. For example, strategy "gps" with a null location gives
        // the type "gps_null", and with invalid coordinates "gps_invalid". A null strategy is
        // named "unknown".
        if (location == null || !LocationUtils.isValidLatLon(location)) {
            String name = strategy == null ? "unknown" : strategy.getName();
            error(new SnifferModel("locate_result", name + "_" + (location == null ? "null" : "invalid"),
                    SnifferErrorProvider.getStoreError(), ""));
        }
    }

    public static class SnifferModel {
        public final String module;
        public final String type;
        public final String describe;
        public final String log;

        /**
         * The short form fills the description and log with empty strings, so toString does not
         * print null for them.
         */
        public SnifferModel(String module, String type) {
            this(module, type, "", "");
        }

        public SnifferModel(String module, String type, String describe, String log) {
            this.module = module;
            this.type = type;
            this.describe = describe;
            this.log = log;
        }

        @Override
        public String toString() {
            return module + " " + type + " " + describe + " " + log;
        }
    }
}
