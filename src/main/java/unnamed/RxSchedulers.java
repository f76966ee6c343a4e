/*
 * Utility holding one ObservableTransformer, applied with compose to push-server calls.
 */
package unnamed;

import com.sankuai.ng.common.network.ApiResponse2;
import com.sankuai.ng.common.network.exception.ApiException;
import com.sankuai.ng.common.network.exception.NullResponseException;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a push-server call on the io pool and delivers on the main thread, unwrapping the response
 * envelope: a successful one gives its data, a failed one an ApiException with its code and message
 * (a successful one without data fails too, since a stream carries no null).
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static <T> ObservableTransformer<ApiResponse2<T>, T> applySchedulers() {
        // subscribeOn applies to the whole chain wherever it sits, so the unwrapping also runs on
        // the io pool; only delivery moves to the main thread.
        return upstream -> upstream
                .map(response -> {
                    // An exception thrown inside map reaches the subscriber's onError instead of
                    // onNext.
                    if (!response.isSuccess()) {
                        throw ApiException.builder(response);
                    }
                    // RxJava 2 forbids null values, so a success without data is turned into a
                    // NullResponseException.
                    if (response.getData() == null) {
                        throw new NullResponseException("response without data");
                    }
                    return response.getData();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
