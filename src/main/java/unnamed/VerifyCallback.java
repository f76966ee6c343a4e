package unnamed;

/**
 * Callback that delivers either data or an error, each tagged with a type string.
 */
public interface VerifyCallback<T> {
    void onSuccess(String type, T data);
    void onError(String type, com.meituan.android.yoda.retrofit.Error error);

    /**
     * A callback that takes both answers and does nothing with them.
     */
    class Stub<T> implements VerifyCallback<T> {
        @Override
        public void onSuccess(String type, T data) {
        }

        @Override
        public void onError(String type, com.meituan.android.yoda.retrofit.Error error) {
        }
    }
}
