/*
 * Forwards each metric event to every registered listener in the order they were added.
 */
package com.meituan.metrics;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventListener;
import unnamed.MetricEvent;

public class CompositeListener implements EventListener {
    private final List<EventListener> listeners = new ArrayList<>();

    /**
     * Registers a listener; it receives events after those registered before it.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLogStart(MetricEvent event) {
        // A null event is passed to no listener at all.
        if (listeners != null && event != null) {
            for (EventListener listener : listeners) {
                // addListener accepts null, so null entries can sit in the list and are passed
                // over here instead of being called.
                if (listener == null) {
                    continue;
                }
                listener.onLogStart(event);
            }
        }
    }

    @Override
    public void onLogEnd(MetricEvent event) {
        if (listeners != null && event != null) {
            for (EventListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onLogEnd(event);
            }
        }
    }
}
