/*
 * Immutable pair of a view and one RxJava 1 notification. deliverTo dispatches it to the callback
 * that matches the notification kind. Equality and hashing follow both fields.
 */
package unnamed;

import rx.Notification;

public final class Delivery<View, T> {
    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    public void deliverTo(PresenterCallback<View, T> onNext, PresenterCallback<View, Throwable> onError) {
        // An OnNext value goes to onNext, which must be non-null. An error is passed on only when
        // an onError callback was given, and is dropped otherwise. Completion notifications reach
        // neither callback.
        if (notification.getKind() == Notification.Kind.OnNext) {
            onNext.call(view, notification.getValue());
        } else if (onError != null && notification.getKind() == Notification.Kind.OnError) {
            onError.call(view, notification.getThrowable());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Delivery<?, ?> delivery = (Delivery<?, ?>) o;

        // Both fields compare with equals and treat two nulls as equal, which matches hashCode
        // below.
        if (view != null ? !view.equals(delivery.view) : delivery.view != null) return false;
        return !(notification != null ? !notification.equals(delivery.notification) : delivery.notification != null);

    }

    @Override
    public int hashCode() {
        int result = view != null ? view.hashCode() : 0;
        result = 31 * result + (notification != null ? notification.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Delivery{" +
                "view=" + view +
                ", notification=" + notification +
                '}';
    }
}
