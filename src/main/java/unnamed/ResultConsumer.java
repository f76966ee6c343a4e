/*
 * Adapts a FeatureSource callback to an RxJava Consumer by casting each emitted value to Pair and
 * passing it to onSuccess. Any value that is not a Pair throws ClassCastException.
 */
package unnamed;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class ResultConsumer implements Consumer {
    private final FeatureSource.Callback callback;

    @SuppressWarnings("unchecked")
    private ResultConsumer(FeatureSource.Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    static Consumer of(FeatureSource.Callback callback) {
        return new ResultConsumer(callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object o) {
        callback.onSuccess((Pair) o);
    }
}
