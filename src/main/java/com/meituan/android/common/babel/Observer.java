/*
 * Babel.attach registers an implementation; it receives the dispatched data as a map.
 */
package com.meituan.android.common.babel;

import java.util.Map;

/**
 * Receives the data that {@link Subject} dispatches for the type it was attached under.
 */
public interface Observer {
    void notify(Map<String, Object> data);
}
