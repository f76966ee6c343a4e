/*
 * Turns a source stream into Delivery objects by combining each of its notifications with the
 * views emitted by the observable given to the constructor.
 */
package unnamed;

import rx.Notification;

public class DeliveryTransformer<View, T> implements rx.Observable.Transformer<T, Delivery<View,T>> {
    /**
     * Source of the current view; a null emission stands for no attached view.
     */
    private final rx.Observable<View> viewObservable;

    public DeliveryTransformer(rx.Observable<View> sticky) {
        this.viewObservable = sticky;
    }

    // Pairs each notification of the source with the current view; deliveries without a view are dropped
    @Override
    public rx.Observable<Delivery<View,T>> call(rx.Observable<T> source) {
        return source
                .d()
                .b(1)
                .i(new Mapper<Notification<T>, rx.Observable<? extends Delivery<View,T>>>() {
                    @Override
                    public rx.Observable<Delivery<View,T>> call(final Notification<T> notification) {
                        return viewObservable
                                .f(new Mapper<View,Delivery<View,T>>() {
                                    @Override
                                    public Delivery<View,T> call(View view) {
                                        // Builds the pair from the view just emitted and the
                                        // captured notification. Null is returned when there is no
                                        // view, because deliverTo hands the view to the callbacks.
                                        return view == null
                                                ? null
                                                : new Delivery<>(view, notification);
                                    }
                                });
                    }
                })
                .c(new Mapper<Delivery<View,T>, Boolean>() {
                    @Override
                    public Boolean call(Delivery<View,T> delivery) {
                        // Predicate for c: true only for non-null values, which are the deliveries
                        // built above.
                        return delivery != null;
                    }
                })
                .b(1);
    }
}
