package unnamed;

/**
 * Callback that delivers either data or an error, each tagged with a type string.
 */
public interface VerifyCallback<T> {
    void onSuccess(String type, T data);
    void onError(String type, com.meituan.android.yoda.retrofit.Error error);
}
