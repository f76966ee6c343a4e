/*
 * Keeps this engine alive while at least one bound process is alive, holding one process-death
 * listener per engine id. Binding registers a listener for the process and stores it under its id.
 * When that process dies, the listener releases its id, and once the map is empty the engine is
 * destroyed. The map's size is the retain count that gets logged.
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;

import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.mp.ProcessListenerRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DevLogger;

public class DownloadOnlyAppEngine extends BaseAppEngine {

    /**
     * Maps each engine id to its most recently registered death listener. Concurrent, because
     * death callbacks may come from other threads.
     */
    private final Map<Integer, ProcessListenerRegistry.ProcessDieListener> processCallbacks = new ConcurrentHashMap<>();

    DownloadOnlyAppEngine(Context context, String appId) {
        super(context, appId);
    }

    protected void bindProcess(final int engineId, MMPProcess process) {
        // Release this binding once the bound process dies
        ProcessListenerRegistry.ProcessDieListener listener = new ProcessListenerRegistry.ProcessDieListener() {
            @Override
            public void onProcessDie(MMPProcess mmpProcess) {
                // This identity check lets only the current listener release its id. After
                // bindProcess(1, A) and then bindProcess(1, B), the death of A finds B's listener
                // in the map and does nothing.
                if (processCallbacks.get(engineId) == this) {
                    releaseEngine(engineId);
                }
            }
        };
        ProcessListenerRegistry.register(process, listener);
        // A second bind for the same id replaces the earlier entry, so the retain count stays the
        // same.
        processCallbacks.put(engineId, listener);

        DevLogger.i("DownloadOnlyAppEngine", "app engine bound, engine retain count: " + processCallbacks.size());
    }

    protected void releaseEngine(int engineId) {
        processCallbacks.remove(engineId);
        DevLogger.i("DownloadOnlyAppEngine", "app engine released, engine retain count: " + processCallbacks.size());
        // The engine is torn down only after the last binding has been released.
        if (processCallbacks.isEmpty()) {
            destroy();
        }
    }


}
