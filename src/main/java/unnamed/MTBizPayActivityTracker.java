/*
 * Remembers the latest activity whose class simple name contains the marker name, updated from the
 * create, start, resume and pause callbacks. The stop and destroy callbacks update it only while
 * that activity is not finishing, and the save-state callback does nothing. hasBizPayActivity then
 * reports whether the remembered activity is still usable, rejecting one that is finishing or
 * destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MTBizPayActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final String logTag = "MTBizPayActivityLifecycleCallbacks";

    private final String commonActivityName = "MTBizPayCommonActivity";

    private Activity currentActivity = null;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isCommonActivity(activity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isCommonActivity(activity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isCommonActivity(activity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isCommonActivity(activity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A finishing activity is skipped here and the earlier reference stays; if that reference
        // is this same activity, isActivityValid later rejects it as finishing.
        if (isCommonActivity(activity) && !activity.isFinishing()) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity that is not finishing is still stored, and isActivityValid then makes hasBizPayActivity
        // return false for it.
        if (isCommonActivity(activity) && !activity.isFinishing()) {
            currentActivity = activity;
        }
    }

    private boolean isCommonActivity(Activity activity) {
        // Matching is by substring of the simple class name, so any class whose name contains the
        // marker counts; null never matches.
        return activity != null && activity.getClass().getSimpleName().contains(commonActivityName);
    }


    //当前是否有 bizPayActivity 存在
    public boolean hasBizPayActivity() {
        boolean flag = currentActivity != null && isActivityValid(currentActivity);
        BizPayLogger.info("{0},hasBizPayActivity, {1}", logTag, flag);
        return flag;
    }

    /**
     * Returns true only for a non-null activity that is neither finishing nor destroyed, and logs
     * an error naming the first check that failed.
     */
    public boolean isActivityValid(Activity act) {
        if (act == null) {
            BizPayLogger.error("{0}: activityValid ,activity = null", logTag);
        } else if (act.isFinishing()) {
            BizPayLogger.error("{0}: activityValid ,activity = isFinishing", logTag);
        } else if (act.isDestroyed()) {
            BizPayLogger.error("{0}: activityValid ,activity = isDestroyed", logTag);
        } else {
            return true;
        }
        return false;
    }
}
