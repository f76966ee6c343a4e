/*
 * Process-wide singleton that holds reporters through weak references and, when notified, asks
 * each one that is still reachable to flush. References to collected reporters are skipped but
 * stay in the list, and a reporter added twice flushes twice.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MetricListenerRegistry {

    private static MetricListenerRegistry instance = new MetricListenerRegistry();

    private final List<WeakReference<MetricReporter2>> listeners = new ArrayList<>();

    public static MetricListenerRegistry getInstance() {
        return instance;
    }

    private MetricListenerRegistry() {

    }

    public void addListener(MetricReporter2 listener) {
        synchronized (this) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void notifyListeners() {
        synchronized (this) {
            for (WeakReference<MetricReporter2> weakReference : listeners) {
                // Every flush runs while this registry's lock is held.
                MetricReporter2 listener = weakReference.get();
                if (listener == null) {
                    continue;
                }
                listener.flush();
            }
        }
    }
    
}
