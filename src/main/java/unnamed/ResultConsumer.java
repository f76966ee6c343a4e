package unnamed;

import android.util.Pair;

/**
 * Untyped adapter that passes each emitted Pair to the callback's onSuccess.
 */
final class ResultConsumer implements Consumer {
    private final FeatureSource.Callback2 callback;

    @SuppressWarnings("unchecked")
    private ResultConsumer(FeatureSource.Callback2 callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    static Consumer of(FeatureSource.Callback2 callback) {
        return new ResultConsumer(callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object o) {
        // Every emitted value must be a Pair, or the cast throws.
        callback.onSuccess((Pair) o);
    }
}
