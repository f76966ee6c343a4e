/*
 * Base for RxJava 2 subscribers: subclasses implement onNext and onError(ApiException), while
 * onSubscribe and onComplete do nothing unless overridden.
 */
package unnamed;

import com.sankuai.ng.common.network.exception.ApiException;
import com.sankuai.ng.common.network.exception.ApiExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An RxJava 2 observer whose failures arrive as ApiException: any other error is wrapped, and each
 * goes through ApiExceptionHandler (which classifies it and posts the session and permission
 * events) before onError(ApiException) sees it.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Final, so no subclass can skip the handler: an ApiException is reused as is, any other
     * Throwable is wrapped, and the handler runs before the abstract overload.
     */
    @Override
    public final void onError(Throwable e) {
        ApiException exception = e instanceof ApiException ? (ApiException) e : new ApiException(e);
        ApiExceptionHandler.handle(exception);
        onError(exception);
    }

    public abstract void onError(ApiException exception);

    @Override
    public void onComplete() {
    }
}
