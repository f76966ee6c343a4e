/*
 * Process-wide event bus: post pushes BusEvents into a serialized PublishSubject, and observe
 * filters that stream by event class. A PublishSubject replays nothing, so observers receive only
 * events posted after they subscribe.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RxEventBus {

    private static volatile RxEventBus instance;
    /**
     * toSerialized lets post be called from several threads without breaking the subject's
     * sequential onNext contract.
     */
    private final io.reactivex.subjects.Subject<Object> subject = io.reactivex.subjects.PublishSubject.create().toSerialized();
    private final Map<Class<? extends BusEvent>, Object> subscribers = new ConcurrentHashMap();

    private RxEventBus() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static RxEventBus getInstance() {
        if (instance == null) {
            synchronized (RxEventBus.class) {
                if (instance == null) {
                    instance = new RxEventBus();
                }
            }
        }
        return instance;
    }

    public void post(BusEvent busEvent) {
        subject.onNext(busEvent);
    }

    public <T extends BusEvent> io.reactivex.Observable<T> observe(Class<T> cls) {
        return subject.ofType(cls);
    }
}
