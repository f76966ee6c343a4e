/*
 * Callback contract for being told when an Activity starts and stops.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面生命周期监听
 *
 */
public interface ActivityListener {
    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
