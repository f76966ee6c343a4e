/*
 * Toast helpers. The context-free methods drop null or empty text and post the toast to the main
 * thread through AppUtils2, showing it with ToastUtil on the application context; the activity
 * methods use the given activity's UI thread and a standard Toast. getStatusBarHeight reads the
 * platform's status bar dimension.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.utils.ToastUtil;

public final class ToastUtils {

    public static void showFormattedToast(int format, Object... args) {
        showToast(AppUtils2.getString2(format, args));
    }


    public static void showToast(final CharSequence text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }
        AppUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // text is converted only when the runnable runs, so a mutable CharSequence changed
                // in between shows its later content.
                ToastUtil.show(AppUtils2.getApplication(), text.toString());
            }
        });
    }


    public static void showResourceToast(int resId, Object... args) {

        // The resource string is formatted on the calling thread, so an unknown resId throws here
        // before anything is posted.
        showMainThreadToast(AppUtils2.getApplication().getString(resId, args));
    }


    public static void showMainThreadToast(final CharSequence text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }
        AppUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(AppUtils2.getApplication(), text.toString());
            }
        });
    }


    public static void showLongToast(Activity activity, String text) {
        showActivityToast(activity, text, Toast.LENGTH_LONG);
    }


    public static void showShortToast(Activity activity, String text) {
        showActivityToast(activity, text, Toast.LENGTH_SHORT);
    }


    private static void showActivityToast(final Activity activity, final String text, final int duration) {

        // A null activity or empty text shows nothing.
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }


    public static int getStatusBarHeight() {
        int resourceId = AppUtils2.getResources2().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and then 0 pixels is
        // returned.
        if (resourceId > 0) {
            return AppUtils2.getResources2().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


}
