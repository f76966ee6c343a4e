/*
 * Forwards every call to one rx CompositeSubscription, so its rules hold here: unsubscribe closes
 * the group for good, while clear empties it and lets it be reused.
 */
package unnamed;

import rx.Subscription;

/**
 * A group of RxJava 1 subscriptions that are unsubscribed together; rx's own group does the work.
 */
public class CompositeSubscription implements Subscription {

    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Once the group is unsubscribed, an added subscription is unsubscribed at once.
     */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /**
     * Unsubscribes the members but keeps the group open for new ones.
     */
    public void clear() {
        subscriptions.clear();
    }

    @Override
    public void unsubscribe() {
        // Final: later adds are unsubscribed immediately, unlike after clear.
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
