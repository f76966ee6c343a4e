/*
 * Passes each reported timing measurement to every registered listener, using the TYPE_ constants
 * as type keys; one instance is shared through a synchronized getter.
 */
package com.meituan.android.common.locate.provider;

import java.util.ArrayList;
import java.util.List;

public class ModuleTimeProvider {

    public static final String TYPE_JSON_PARSE_TIME = "type_json_parse_time";
    public static final String TYPE_DB_INIT_TIME = "type_db_init_time";
    public static final String TYPE_SEARCH_DB = "type_search_db_time";
    public static final String TYPE_SAVE_DB = "type_save_db_time";
    public static final String TYPE_NETWORK_TIME = "type_network_time";
    public static final String TYPE_COMPOSE_JOSN_HOLDER_TIME = "type_compose_json_holder_time";

    /**
     * Set in the constructor and never reassigned, so the null checks below never trigger.
     */
    private List<OnModuleTimeIntervalGotListener> listeners;
    private static ModuleTimeProvider sInstance;

    private ModuleTimeProvider() {
        listeners = new ArrayList<>();
    }

    public static synchronized ModuleTimeProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ModuleTimeProvider();
        }

        return sInstance;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice and needs two
     * removals.
     */
    public void addListener(OnModuleTimeIntervalGotListener listener) {
        if (listeners == null) {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(OnModuleTimeIntervalGotListener listener) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        listeners.remove(listener);
    }

    public void removeAllListeners() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        listeners.clear();
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were added.
     */
    public void notifyResult(String type, long interval) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (OnModuleTimeIntervalGotListener l : listeners) {
            l.onTimeIntervalGot(type, interval);
        }
    }

    /**
     * Receives the type key and the measured interval for each notifyResult call.
     */
    public interface OnModuleTimeIntervalGotListener {

        /**
         * @param type : the time interval type
         * @param interval : the interval value
         */
        public void onTimeIntervalGot(String type, long interval);
    }
}
