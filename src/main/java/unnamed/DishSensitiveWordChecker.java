/*
 * Requests a count from the platform API and, when the response succeeds with a positive count,
 * tells a still-alive main view to show a sensitive-word warning dialog. The view is held through
 * a WeakReference, and only one subscription is tracked: each check disposes the previous one
 * first. detach disposes the request and clears the reference. Failures, whether an unsuccessful
 * body or an exception, are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.main.presenter.MainContract;
import com.meituan.sankuai.erpboss.network.ApiFactory;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

public class DishSensitiveWordChecker {

    private WeakReference<MainContract.View> viewRef;
    private Disposable sensitiveWordSubscription;

    public DishSensitiveWordChecker(MainContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    public Disposable checkSensitiveWords() {
        // Disposing the older request first stops its late result from reaching the view after a
        // newer check has started.
        disposeSubscription();
        // The network call runs on the IO scheduler and the result is handled on the main thread,
        // where the view is touched.
        sensitiveWordSubscription = ApiFactory.getPlatformApiService().getUnreadCount(3, AccountManager.getInstance().getPoiId(), 10)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {//success
                        int unTreatedCount = response.getData();
                        showSensitiveWordWarning(unTreatedCount);
                    } else {
                        logFailure(response == null ? "body is null" :
                                ("code = " + response.getCode() + ", error = " + response.getError()), null);
                    }
                }, throwable -> logFailure("", throwable));
        return sensitiveWordSubscription;
    }

    public void detach() {
        disposeSubscription();
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    private void disposeSubscription() {
        if (sensitiveWordSubscription != null) {
            if (!sensitiveWordSubscription.isDisposed()) {
                sensitiveWordSubscription.dispose();
            }
            // Set to null after disposing, so a repeated call does nothing.
            sensitiveWordSubscription = null;
        }
    }

    private void showSensitiveWordWarning(int unTreatedCount) {
        MainContract.View view = viewRef == null ? null : viewRef.get();
        // A count of zero or less, a cleared reference or a view that is no longer alive each skip
        // the dialog.
        if (unTreatedCount > 0 && view != null && view.isAlive()) {
            view.showDishSensitiveWordWarningDialog();
        }
    }

    private void logFailure(String message, Throwable e) {
        if (!TextUtils.isEmpty(message)) {
            Logger2.e("DSWordChecker", "fail: " + message);
        }
        if (e != null) {
            Logger2.e("DSWordChecker", "fail: ", e);
        }
    }
}
