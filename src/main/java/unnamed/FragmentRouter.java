/*
 * Shows verification screens in one container through a single shared instance. route replaces the
 * container's fragment and adds a back stack entry unless the container was empty; back pops the
 * top entry. Both do nothing when ViewUtils2 reports the host invalid.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts the screens of a verification into the host's container one after the other: the first
 * replaces what the container shows, each later one goes on top of it and comes off with back.
 */
public final class FragmentRouter {

    private static final FragmentRouter INSTANCE = new FragmentRouter();

    private FragmentRouter() {
    }

    public static FragmentRouter getInstance() {
        return INSTANCE;
    }

    public void route(FragmentActivity host, int containerId, ValueHolder<Fragment> holder) {
        if (ViewUtils2.isActivityInvalid(host)) {
            return;
        }
        FragmentManager manager = host.getSupportFragmentManager();
        // The first screen gets no back stack entry, so back pressed on it is left to the activity
        // instead of emptying the container.
        boolean first = manager.findFragmentById(containerId) == null;
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(containerId, holder.getValue(), holder.getTitle());
        if (!first) {
            transaction.addToBackStack(holder.getTitle());
        }
        // Commits even after the host has saved its state, accepting that the change may be lost
        // if the host is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Takes the top screen off, showing the one below it again.
     */
    public void back(FragmentActivity host) {
        if (!ViewUtils2.isActivityInvalid(host)) {
            host.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * True once the activity's lifecycle has reached RESUMED, i.e. while it is in the foreground.
     */
    public boolean isTopActivity(FragmentActivity activity) {
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Nothing of a finished verification is kept by the router.
     */
    public void clear() {
    }
}
