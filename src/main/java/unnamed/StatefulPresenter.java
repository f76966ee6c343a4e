/*
 * Requests are tracked by id in three collections: the factories, the running subscriptions, and
 * the requested ids. Only the requested ids survive recreation, through the saved Bundle. Order
 * matters: onCreate restores the requested ids before onPresenterCreate runs, so each
 * registerRequest made there can restart its request. Values and errors go through deliver, which
 * either hands them to the attached view or queues them until onTakeView.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * A presenter that keeps state with its screen's saved state (through onCreate and onSave).
 * Its requests are registered by id and started by id; a result reaches the view once one is
 * attached, and a request still running when the screen is recreated is started again.
 */
public class StatefulPresenter<View> extends MvpPresenter<View> {

    /**
     * Prefixed with the class name so it does not clash with other keys in the same saved state.
     */
    private static final String REQUESTED_KEY = StatefulPresenter.class.getName() + "#requested";

    /**
     * Factories by id. startRequest looks the id up here, so a request must be registered before
     * it is started.
     */
    private final Map<Integer, Factory<Subscription>> requests = new HashMap<>();
    private final Map<Integer, Subscription> running = new HashMap<>();
    /**
     * Ids started and not yet stopped. It is an ArrayList so it can be written straight into a
     * Bundle.
     */
    private final ArrayList<Integer> requested = new ArrayList<>();
    /**
     * Results that arrived while no view was attached, in arrival order, guarded by this
     * presenter's lock.
     */
    private final List<Delivery<View, ?>> pending = new ArrayList<>();

    /**
     * A result waiting for a view.
     */
    private static final class Delivery<View, T> {
        final PresenterCallback<View, T> callback;
        final T value;

        Delivery(PresenterCallback<View, T> callback, T value) {
            this.callback = callback;
            this.value = value;
        }

        void deliverTo(View view) {
            callback.call(view, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Ids are restored only from a saved state; a first creation has none.
        if (savedState != null && savedState.getIntegerArrayList(REQUESTED_KEY) != null) {
            requested.addAll(savedState.getIntegerArrayList(REQUESTED_KEY));
        }
        onPresenterCreate(savedState);
    }

    /**
     * Where a presenter registers its requests.
     */
    protected void onPresenterCreate(Bundle savedState) {
    }

    /**
     * The request made by factory, whose values go to onNext and whose error goes to onError
     * (dropped when onError is null). A request that was running before recreation starts again.
     */
    public <T> void registerRequest(int id, final Factory<? extends Observable<? extends T>> factory,
                                    final PresenterCallback<View, T> onNext,
                                    final PresenterCallback<View, Throwable> onError) {
        // The stored factory subscribes anew each time it is called, so every start runs a fresh
        // request.
        requests.put(id, () -> factory.get().subscribe(
                value -> deliver(onNext, value),
                error -> {
                    if (onError != null) {
                        deliver(onError, error);
                    }
                }));
        // Only ids that were requested before the screen was recreated are restarted.
        if (requested.contains(id)) {
            startRequest(id);
        }
    }

    public <T> void registerRequest(int id, Factory<? extends Observable<? extends T>> factory, PresenterCallback<View, T> onNext) {
        registerRequest(id, factory, onNext, null);
    }

    /**
     * Starts the request, stopping an earlier run of it first.
     */
    public void startRequest(int id) {
        // Stopping first ends the old run and removes its id, so the id appears only once in
        // requested.
        stopRequest(id);
        requested.add(id);
        running.put(id, requests.get(id).get());
    }

    public void stopRequest(int id) {
        // The cast selects remove(Object); remove(int) would treat id as a list position.
        requested.remove((Integer) id);
        Subscription subscription = running.remove(id);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Synchronized so that queuing a result here and onTakeView draining the queue cannot
     * interleave.
     */
    private synchronized <T> void deliver(PresenterCallback<View, T> callback, T value) {
        View view = getView();
        if (view != null) {
            callback.call(view, value);
        } else {
            pending.add(new Delivery<>(callback, value));
        }
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        List<Delivery<View, ?>> waiting;
        synchronized (this) {
            // The queue is copied and cleared under the lock, then delivered outside it, so view
            // callbacks run without holding the lock.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Delivery<View, ?> delivery : waiting) {
            delivery.deliverTo(view);
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        // Walks backwards so that removing by index doesn't skip the next entry. Ids whose run is
        // already unsubscribed or finished are dropped so they are not restarted after recreation;
        // ids with no subscription stay.
        for (int i = requested.size() - 1; i >= 0; i--) {
            Subscription subscription = running.get(requested.get(i));
            if (subscription != null && subscription.isUnsubscribed()) {
                requested.remove(i);
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, requested);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every running request is unsubscribed and any queued results are dropped.
        for (Subscription subscription : running.values()) {
            subscription.unsubscribe();
        }
        running.clear();
        pending.clear();
    }
}
