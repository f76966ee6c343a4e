/*
 * Presenter that keeps restartable RxJava subscriptions keyed by int id and delivers their results
 * only to an attached view. register stores a factory, request starts it and records the id, and
 * cancel stops it. Requested ids survive state saving, so a register after restore starts the work
 * again. Results pass through DeliveryTransformer over stickyView, which attach and detach feed
 * with the view or null.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RxViewPresenter<View>  extends ViewLifecycle<View> {
    private static final String REQUESTED_KEY = RxViewPresenter.class.getName() + "#requested";

    private final StickySubject<View> stickyView = StickySubject.create();
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Factories by id. request needs a factory registered for its id; otherwise factories.get
     * returns null and call throws NullPointerException.
     */
    private final HashMap<Integer, Factory<rx.Subscription>> factories = new HashMap<>();
    private final HashMap<Integer, rx.Subscription> runningSubscriptions = new HashMap<>();
    /**
     * Ids started and not cancelled; onSaveState writes this list to the bundle.
     */
    private final ArrayList<Integer> requestedIds = new ArrayList<>();

    public void register(int id, Factory<rx.Subscription> restartable) {
        factories.put(id, restartable);
        // An id restored from saved state starts as soon as its factory arrives.
        if (requestedIds.contains(id)) {
            request(id);
        }
    }

    public void request(int id) {
        // Cancelling first makes a repeated request stop the old subscription and keeps the id in
        // requestedIds only once.
        cancel(id);
        requestedIds.add(id);
        runningSubscriptions.put(id, factories.get(id).call());
    }

    public void cancel(int id) {
        // The Integer cast selects remove(Object), since an int would remove by index instead. The
        // ended subscription stays in runningSubscriptions.
        requestedIds.remove((Integer) id);
        rx.Subscription subscription = runningSubscriptions.get(id);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public <T> void registerWithCallbacks(final int id,
                                          final Factory<rx.Observable<T>> factory,
                                          final PresenterCallback<View,T> onNext,
                                          final PresenterCallback<View, Throwable> onError) {
        // The Observable factory is called again on each start, so a restart builds a fresh
        // stream.
        Factory<rx.Subscription> restartable = new Factory<rx.Subscription>() {
            @Override
            public rx.Subscription call() {
                return factory.call()
                        .compose(createTransformer())
                        .subscribe(deliverAction(onNext, onError));
            }
        };
        register(id, restartable);
    }

    public <T> void registerWithCallback(int id,
                                         Factory<rx.Observable<T>> factory,
                                         PresenterCallback<View,T> onNext) {
        // Without onError, errors reach no callback.
        registerWithCallbacks(id, factory, onNext, null);
    }

    public <T> DeliveryTransformer<View,T> createTransformer() {
        return new DeliveryTransformer<>(stickyView);
    }


    public <T> ValueAction<Delivery<View,T>> deliverAction(
            final PresenterCallback<View,T> onNext,
            final PresenterCallback<View, Throwable> onError) {
        return new ValueAction<Delivery<View,T>>() {
            @Override
            public void call(Delivery<View,T> delivery) {
                delivery.deliverTo(onNext, onError);
            }
        };
    }

    protected void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored ids do not run yet; each starts when register is called for it.
            ArrayList<Integer> ids = savedInstanceState.getIntegerArrayList(REQUESTED_KEY);
            requestedIds.addAll(ids);
        }
    }

    @Override
    protected void onDestroy() {
        stickyView.onCompleted();
        subscriptions.unsubscribe();
        for (Map.Entry<Integer, rx.Subscription> entry : runningSubscriptions.entrySet()) {
            entry.getValue().unsubscribe();
        }
    }

    protected void onSaveState(Bundle outState) {
        // Remove requested but completed subscriptions
        for (int i = requestedIds.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) never shifts an entry not yet visited. Ids
            // whose subscription has already ended are dropped, so a restore does not rerun
            // finished work.
            int requestedId = requestedIds.get(i);
            rx.Subscription subscription = runningSubscriptions.get(requestedId);
            if (subscription != null && subscription.isUnsubscribed()) {
                requestedIds.remove(i);
            }
        }
        outState.putIntegerArrayList(REQUESTED_KEY, requestedIds);
    }

    protected void onAttach(View view) {
        stickyView.onNext(view);
    }

    protected void onDetach() {
        // Null tells DeliveryTransformer there is no view, so results that arrive while detached
        // are not delivered.
        stickyView.onNext(null);
    }
}
