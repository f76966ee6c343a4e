/*
 * A source hands out its features through getFeature, and Callback carries either one result or a
 * failure message.
 */
package unnamed;

/**
 * Where the search screen's features come from; results arrive through a callback.
 */
public interface FeatureSource<T> {

    /**
     * One answer: the result, or why there is none.
     */
    interface Callback<R> {
        void onSuccess(R result);

        void onFail(String msg);
    }

    T getFeature();
}
