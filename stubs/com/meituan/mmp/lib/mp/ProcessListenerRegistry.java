package com.meituan.mmp.lib.mp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the registry of those who hear a mini-program process die; with one process here,
 * they hear it only when it is reported.
 */
public final class ProcessListenerRegistry {

    public interface ProcessDieListener {
        void onProcessDie(MMPProcess process);
    }

    private static final Map<MMPProcess, List<ProcessDieListener>> LISTENERS = new ConcurrentHashMap<>();

    private ProcessListenerRegistry() {
    }

    public static void register(MMPProcess process, ProcessDieListener listener) {
        List<ProcessDieListener> list = LISTENERS.get(process);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            LISTENERS.put(process, list);
        }
        list.add(listener);
    }
}
