/*
 * Public entry points that delegate inward: init attaches the activity through FragmentAttacher
 * and then starts ActionReporter, watchDialog and recordView forward to FragmentAttacher,
 * setConfig hands the map to TouchTracker.signRequest, and reset clears state via MonitorReset.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.HashMap;

public class Monitor {
    public static void init(FragmentActivity activity) {
        FragmentAttacher.attach(activity);
        ActionReporter.start();
    }

    public static void watchDialog(Dialog dialog) {
        FragmentAttacher.attachDialog(dialog);
    }

    public static void recordView(View v, String elementName) {
        FragmentAttacher.recordView(v, elementName);
    }

    public static void setConfig(HashMap<String, String> config) {
        TouchTracker.getInstance().signRequest(config);
    }

    public static void reset() {
        MonitorReset.resetAll();
    }
}
