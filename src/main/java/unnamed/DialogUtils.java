/*
 * Helpers that dismiss a dialog without letting errors escape and that check whether a context
 * belongs to a live Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

public class DialogUtils {
    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                // Assumes the dialog's context is a ContextWrapper; otherwise the
                // ClassCastException is caught below. Both branches dismiss, and only the log line
                // differs.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {// 找到Dialog的上下文是activity
                    Log.d("DialogUtils", "activity dialog dismiss");
                    dialog.dismiss();
                } else {
                    Log.d("DialogUtils", "other dialog dismiss");
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the steps above is logged and swallowed, so callers never see it.
            Log.e("DialogUtils", e.getMessage());
        }
    }

    public static boolean isActivityAlive(Context context) {
        Activity activity = getActivity(context);
        // A context with no Activity in its wrapper chain counts as not alive, the same as a
        // destroyed or finishing Activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    public static Activity getActivity(Context context) {
        // Unwraps base contexts until an Activity appears. A null context gives null, and so does
        // a chain that ends in a non-wrapper, as an Application's does.
        while ((context instanceof ContextWrapper)) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
