/*
 * Runs a verification request from its start. verify snapshots mode, position and the progress
 * listener from YodaConfig, then fetches the page data for the request code. On success it stores
 * the result and callback in VerifyStore under the token and launches the first verify type the
 * result lists. The progress listener gets 0 before the fetch and 1 when it returns either way;
 * failures show a toast and reach the callback's onError through notifyError.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

public final class ChallengeHandler extends BaseVerifyHandler {

    private static final String TAG = "aaz";
    /**
     * With 0, launchConfirm and launchType open YodaConfirmActivity; any other value is passed on
     * as the launchers' first argument, and DialogFragmentHandler replaces its container only when
     * that argument is 2.
     */
    private int mode = 0;
    /**
     * Container view id handed to the launchers and the loader.
     */
    private int position = -1;
    private String token;
    private ResultCallback<Integer> listener;

    private ChallengeHandler(FragmentActivity activity, YodaResponseListener listener) {
        super(activity);
        this.callback = wrapCallback(listener);
    }

    public static ChallengeHandler create(FragmentActivity activity, YodaResponseListener listener) {
        return new ChallengeHandler(activity, listener);
    }

    public void verify(final String requestCode) {
        this.token = requestCode;
        mode = YodaConfig.getInstance().getMode();
        position = YodaConfig.getInstance().getPosition();
        listener = YodaConfig.getInstance().getListener();

        if (listener != null) {
            listener.onResult(0);
        }

        NetworkService.getInstance().fetchPageData(requestCode, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(final String token, YodaResult result) {
                if (listener != null) {
                    listener.onResult(1);
                }

                // Checked before the result is used because every launch path below needs a live
                // host activity.
                if (getActivity() == null) {
                    Error error = ViewUtils2.getNetworkError();
                    ViewUtils2.showToast(getActivity(), error.message);
                    notifyError(error);
                    return;
                }
                // A false from handleResult ends in the default error, like a result with neither
                // usable data nor an error; that default error is also logged with code 100 and
                // the raw result.
                if (result.status == 1 && result.data != null) {
                    if (handleResult(result)) {
                        return;
                    }
                } else if (result.error != null) {
                    ViewUtils2.showToast(getActivity(), result.error.message);
                    notifyError(result.error);
                    return;
                }
                Error error = ViewUtils2.getDefaultError();
                ViewUtils2.showToast(getActivity(), error.message);
                notifyError(error);
                EventLogger.Holder.getInstance().log(error, ChallengeHandler.this, 100, result.toString());
            }

            @Override
            public void onError(String token, Error error) {
                if (listener != null) {
                    listener.onResult(1);
                }

                if (ErrorChecker.isNetworkError(error)) {
                    ViewUtils2.showToast(getActivity(), R.string.yoda_error_net);
                } else {
                    ViewUtils2.showToast(getActivity(), error.message);
                }
                notifyError(error);
            }
        });
    }

    private boolean handleResult(YodaResult result) {
        VerifyContext holder = new VerifyContext();
        holder.callback = callback;
        holder.result = result;
        // Stored before the checks below so the screen launched next can find the result and
        // callback by token; it is removed again only if launching throws.
        VerifyStore.put(token, holder);

        // No supported type at all opens the CustomerServicesFragment confirm screen through
        // launchConfirm; a single group whose first id ErrorChecker.isNoVerifyNeeded accepts
        // returns false instead of launching anything.
        if (holder.typeList().size() == 0) {
            EventLogger.Holder.getInstance().log("完全不支持的验证类型", this, null);
            launchConfirm();
            return true;
        } else if (holder.typeList().size() == 1) {
            Integer locate = holder.typeList().get(0).get(0);
            if (ErrorChecker.isNoVerifyNeeded(locate)) {
                EventLogger.Holder.getInstance().log("根本不需要验证", this, null);
                return false;
            }
        }

        try {
            launchType(holder.typeList().get(0).get(0).intValue());
            return true;
        } catch (Exception e) {
            VerifyStore.remove(token);
            EventLogger.Holder.getInstance().log("wtf", this, null);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 2147483646 is the FragmentFactory key for CustomerServicesFragment; no progress listener is
     * passed on this path.
     */
    private void launchConfirm() {
        if (mode == 0) {
            YodaConfirmActivity.launch(getActivity(), token, 2147483646);
        } else {
            FragmentFactory
                    .createHandler(2147483646)
                    .launch(mode, token, getActivity(), position, callback, null);
        }
    }

    /**
     * 1 and 71 are the FragmentFactory keys backed by DialogFragmentHandler (captcha and slider
     * dialogs), so they open on the host in every mode; other types go through YodaConfirmActivity
     * in mode 0 and launchLoader otherwise.
     */
    private void launchType(int locate) {
        if (locate == 1
                || locate == 71) {
            FragmentFactory.createHandler(locate).launch(mode, token, getActivity(), position, callback, listener);
        } else {
            if (mode == 0) {
                YodaConfirmActivity.launch(getActivity(), token, locate);
            } else {
                launchLoader(locate);
            }
        }
    }

    private void launchLoader(int locate) {
        YodaVerifyHelper
                .newInstance(token, getActivity(), position)
                .setYodaListener(callback)
                .dispatch(token, locate, null);
    }

    private void notifyError(Error error) {
        if (callback != null) {
            callback.onError(token, error);
        }
    }
}
