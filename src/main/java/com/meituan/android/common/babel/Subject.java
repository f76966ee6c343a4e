/*
 * Process-wide registry that maps a type string to one Observer and routes each notification map
 * to the observer named by the map's "type" entry. Registration and dispatch both synchronize on
 * the single instance, so attach waits while an observer is being notified.
 */
package com.meituan.android.common.babel;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Subject用于维护业务相关添加监听器方法，和回调观察者方法。
 */
public class Subject {

    private Subject() {
    }

    public static Subject getInstance() {
        return Holder.singleton;
    }

    private ConcurrentMap<String, Observer> map = new ConcurrentHashMap<>();

    /**
     * First registration wins; a later attach with the same id is ignored.
     */
    synchronized void attach(String observerId, Observer o) {
        Observer observer = map.get(observerId);
        if (observer == null) {
            map.put(observerId, o);
        }
    }

    /**
     * 发出通知
     */
    public synchronized void nodifyObservers(Map<String, Object> data) {
        if (map == null) {
            return;
        }
        try {
            // Null data, a non-String type, or an exception thrown by the observer is swallowed
            // silently.
            String type = (String) data.get("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            Observer observer = map.get(type);
            if (observer != null) {
                observer.notify(data);
            }
        } catch (Exception e) {
        }

    }

    private static class Holder {
        private static Subject singleton = new Subject();
    }
}
