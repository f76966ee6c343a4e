/*
 * Shared base for the verify handlers: it keeps the host activity through a weak reference
 * together with its application context, and holds the YodaVerifyListener that the subclass
 * constructors fill in, either directly or through wrapCallback. Subclasses reach the activity
 * only through getActivity, which yields null once the activity is gone or reported invalid, so
 * each use needs a null check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;

abstract class BaseVerifyHandler {

    /**
     * Null when the constructor received a null activity; the weak reference does not keep a
     * finished activity from being garbage-collected while a pending network callback still holds
     * this handler.
     */
    private WeakReference<FragmentActivity> activityRef = null;
    @SuppressWarnings("WeakerAccess")
    YodaVerifyListener callback;
    private Context context;

    protected BaseVerifyHandler(FragmentActivity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The activity is returned only if the reference exists and ViewUtils2.isActivityInvalid does
     * not reject it; otherwise the result is null.
     */
    protected FragmentActivity getActivity() {
        return activityRef != null && !ViewUtils2.isActivityInvalid(activityRef.get()) ? activityRef.get() : null;
    }

    /**
     * Adapts a plain listener. onSuccess and onFailure are dropped because the plain listener has
     * no such methods; a listener that is already a YodaVerifyListener is used as is.
     */
    YodaVerifyListener wrapCallback(final YodaResponseListener listener) {
        if (listener == null) {
            return null;
        } else if (listener instanceof YodaVerifyListener) {
            return (YodaVerifyListener) listener;
        } else {
            YodaVerifyListener callback = new YodaVerifyListener() {
                @Override
                public void onSuccess(String tag, int locate, Bundle data) {
                }

                @Override
                public void onFailure(String tag, int locate, Bundle data) {
                }

                @Override
                public void onYodaResponse(String requestCode, String result) {
                    listener.onYodaResponse(requestCode, result);
                }

                @Override
                public void onCancel(String requestCode) {
                    listener.onCancel(requestCode);
                }

                @Override
                public void onError(String requestCode, Error error) {
                    listener.onError(requestCode, error);
                }
            };
            return callback;
        }
    }

}
