/*
 * Contract for tracking CPU usage across attached activities, started explicitly.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCpuTracker {

    void attach(Activity activity);

    void detach(Activity activity);

    void start();

    double getCpuUsage();

}
