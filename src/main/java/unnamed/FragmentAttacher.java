/*
 * Hooks an activity's fragments, content view and windows into the monitoring helpers. attach
 * starts a TouchTracker session and ActivityMonitor tracking, marks the views of fragments already
 * present and of fragments whose views are created later, marks the content view, and wraps the
 * activity window's callback through WindowHook. attachDialog does the same for a dialog's window,
 * and recordView sends a view's id and a name to TouchTracker and ActionReporter.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import java.util.List;

class FragmentAttacher {
    FragmentAttacher() {
    }

    static void attach(FragmentActivity activity) {
        if (ViewUtils2.isActivityInvalid(activity)) return;
        TouchTracker.getInstance().startSession();
        ActivityMonitor.startTracking(activity);
        // Pending transactions run first so that getFragments also returns fragments whose commits
        // haven't executed yet; any exception is swallowed so attaching goes on.
        try {
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception ignore) {
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                FragmentAttacher.attachFragment(fragment);
            }
        }
        // The true flag makes the callback fire for fragments in child managers too, covering
        // nested fragments whose views are created after this point.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks((FragmentManager.FragmentLifecycleCallbacks) new FragmentManager.FragmentLifecycleCallbacks() {

            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                FragmentAttacher.attachFragment(f);
            }
        }, true);
        View contentView = activity.findViewById(android.R.id.content);
        FragmentAttacher.attachView(contentView);
        WindowHook.wrapCallback(activity.getWindow());
    }

    private static void attachFragment(Fragment fragment) {
        if (fragment == null) return;
        View v = fragment.getView();
        ViewMarker.mark(v);
        // A DialogFragment's dialog has its own window, so that window is wrapped separately;
        // getDialog is null when no dialog has been created.
        if (fragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            if (dialog != null) {
                Window dialogWindow = dialog.getWindow();
                WindowHook.wrapCallback(dialogWindow);
            }
        }
    }

    static void attachView(View v) {
        ViewMarker.mark(v);
    }

    static void recordView(View v, String elementName) {
        TouchTracker.getInstance().recordText(elementName, ViewUtils2.getViewId(v));
        ActionReporter.report(String.valueOf(ViewUtils2.getViewId(v)), elementName);
    }

    static void attachDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        TouchTracker.getInstance().startSession();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowHook.wrapCallback(window);
            ViewMarker.mark(window.getDecorView());
        }
    }
}
