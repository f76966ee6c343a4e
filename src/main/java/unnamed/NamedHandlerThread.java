/*
 * Shares one background HandlerThread per name. getInstance returns the cached instance while it
 * is still reachable and its thread is alive and not interrupted. Otherwise it starts a new daemon
 * thread and caches a weak reference to it. releaseAll stops every live thread and empties the
 * cache.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class NamedHandlerThread {
    // 用于共用同名的后台线程
    private static final ConcurrentHashMap<String, WeakReference<NamedHandlerThread>> instances = new ConcurrentHashMap<>(4);

    private HandlerThread thread;
    private Handler handler;

    private NamedHandlerThread(String name) {
        // before we can use it
        // the task thread MUST have run
        // to find it's looper

        thread = new HandlerThread(name);
        thread.setDaemon(true);
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, so the handler can be
        // used as soon as the constructor returns.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Entries are weak references, so an instance that no caller holds can be collected; the next
     * call for that name then starts a fresh thread.
     */
    public static NamedHandlerThread getInstance(String name) {
        if (instances.containsKey(name)) {
            NamedHandlerThread instance = instances.get(name).get();
            if (instance != null) {
                HandlerThread thread = instance.thread;
                if (thread.isAlive() && !thread.isInterrupted()) {
                    return instance;
                }
            }
            // 将过期的实例扔掉
            instances.remove(name);
        }
        NamedHandlerThread instance = new NamedHandlerThread(name);
        instances.put(name, new WeakReference<>(instance));
        return instance;
    }

    public static void releaseAll() {
        for (String name : instances.keySet()) {
            WeakReference<NamedHandlerThread> weakRef = instances.get(name);
            NamedHandlerThread instance = weakRef.get();
            if (instance != null
                    && instance.getThread().isAlive()) {
                // quit stops the looper, and messages not yet handled are dropped.
                instance.getThread().interrupt();
                instance.thread.quit();
            }
            weakRef.clear();
        }
        instances.clear();
    }

    public Handler getHandler () {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Thread getThread() {
        return thread;
    }
}
