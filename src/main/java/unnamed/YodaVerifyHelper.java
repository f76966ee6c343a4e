/*
 * Runs a chain of verification screens for one caller inside a FragmentActivity. dispatch asks
 * FragmentFactory for a launcher for a type and launches it with this helper's callback and
 * loadingCallback. A failure dispatches its own code as the next type. A success looks up the next
 * type in the caller's VerifyContext type list. loadingCallback shows or hides the loading dialog,
 * and errors and raw responses are passed to the optional external listener. release dismisses the
 * dialog and drops the listener, caller and activity references.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class YodaVerifyHelper
{

    private int requestCode;
    /**
     * A weak reference, so this helper does not by itself keep a finished activity in memory.
     */
    private WeakReference<FragmentActivity> activityRef;
    private LoadingDialog loadingDialog;
    private com.meituan.android.yoda.YodaResponseListener yodaListener;
    private VerifyContext caller;
    private String callerPackage;
    private static final String TAG = "aeo";
    private YodaVerifyListener callback;
    private ResultCallback<Integer> loadingCallback;

    {
        // -1 until the constructor stores the request code it is given.
        requestCode = -1;
        callback = new YodaVerifyListener() {

            public void onCancel(String s)
            {
            }

            public void onError(String s, com.meituan.android.yoda.retrofit.Error error)
            {
                if (yodaListener != null)
                {
                    yodaListener.onError(s, error);
                }
            }

            public void onFailure(String s, int i, Bundle bundle)
            {
                // The failure code i is used directly as the type for the next dispatch.
                dispatch(s, i, bundle);
            }

            public void onSuccess(String s, int i, Bundle bundle)
            {
                if (caller != null)
                {
                    // On success, i is stored in the caller and used as an index into its type
                    // list; the first type of that entry is launched next, so i = 2 launches
                    // typeList().get(2).get(0).
                    caller.requestCode = i;
                    dispatch(s, caller.typeList().get(i).get(0), bundle);
                    return;
                } else
                {
                    // Without a caller, which is also the case after release, the success is only
                    // logged.
                    EventLogger.Holder.getInstance().log("mCallerPackage is null", YodaVerifyHelper.this, null);
                    return;
                }
            }

            public void onYodaResponse(String s, String s1)
            {
                if (yodaListener != null)
                {
                    yodaListener.onYodaResponse(s, s1);
                }
            }
        };
        loadingCallback = new ResultCallback<Integer>() {

            public void onResult(Integer integer)
            {
                // 0 shows the dialog, 1 dismisses it, and any other value is ignored.
                switch (integer)
                {
                    case 0:
                        loadingDialog.show();
                        break;
                    case 1:
                        loadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private YodaVerifyHelper(String s, FragmentActivity fragmentActivity, int i)
    {
        callerPackage = s;
        // The caller context is looked up once, by the caller string, when the helper is built.
        caller = VerifyStore.getContext(s);
        activityRef = new WeakReference<FragmentActivity>(fragmentActivity);
        requestCode = i;
        loadingDialog = LoadingDialog.Builder.create(fragmentActivity, 1).setMessage("\u52A0\u8F7D\u4E2D").build();
    }

    public static YodaVerifyHelper newInstance(String s, FragmentActivity fragmentActivity, int i)
    {
        return new YodaVerifyHelper(s, fragmentActivity, i);
    }

    public YodaVerifyHelper setYodaListener(com.meituan.android.yoda.YodaResponseListener responseListener)
    {
        yodaListener = responseListener;
        return this;
    }

    public YodaVerifyHelper dispatch(String s, int i, Bundle bundle)
    {
        FragmentActivity activity;
        FragmentLauncher launcher;
        // activityRef is null after release, so a null activity goes to the check below.
        if (activityRef != null)
        {
            activity = activityRef.get();
        } else
        {
            activity = null;
        }
        // Nothing is launched for an activity that fails the check, and the call still returns
        // this for chaining.
        if (ViewUtils2.isActivityInvalid(activity))
        {
            return this;
        }
        launcher = FragmentFactory.createHandler(i, bundle);
        // A type with no launcher is skipped without any callback.
        if (launcher != null)
        {
            // An empty or null s falls back to the caller string given at construction. The
            // request code passed is this helper's own, not the one stored in caller on success.
            launcher.launch(VerifyManager.getInstance().getRequestType(), TextUtils.isEmpty(s) ? callerPackage : s, activity, requestCode, callback, loadingCallback);
        }
        return this;
    }

    public boolean isAlive()
    {
        return hasActiveActivity();
    }

    private boolean hasActiveActivity()
    {
        // A showing loading dialog short-circuits the check, so it counts as alive
        // without looking at the activity.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            return true;
        } else
        {
            FragmentActivity activity;
            if (activityRef == null)
            {
                activity = null;
            } else
            {
                activity = activityRef.get();
            }
            // Apart from a showing dialog, the helper is alive only when its activity passes the
            // validity check and the router reports it as the top activity.
            if (ViewUtils2.isActivityInvalid(activity))
            {
                return false;
            } else
            {
                return FragmentRouter.getInstance().isTopActivity(activity);
            }
        }
    }

    public void release()
    {
        // The dialog is dismissed only if it is showing.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        yodaListener = null;
        caller = null;
        activityRef = null;
    }

}
