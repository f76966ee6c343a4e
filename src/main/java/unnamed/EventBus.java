/*
 * One eager singleton, reached by getInstance or getDefault, over a PublishSubject that keeps no
 * past events. The subject is serialized, so posts from several threads reach subscribers one at a
 * time.
 */
package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app-wide event bus on RxJava 1: post hands an event to every current subscriber of its
 * type; subscribers see only events posted after they subscribe.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The posted events that are instances of the type.
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType filters by instanceof, so a subscriber to BusEvent also gets every
        // CloseLoginEvent.
        return bus.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return toObservable(type);
    }
}
