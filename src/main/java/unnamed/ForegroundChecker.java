/*
 * Reports whether this process is marked IMPORTANCE_BACKGROUND by ActivityManager, matching on the
 * process name from ProcessUtils2.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.sankuai.common.utils.ProcessUtils2;

import java.util.List;

public final class ForegroundChecker {

    public static boolean isAppInBackground(Context context) {
        try {
            final String processName = ProcessUtils2.getProcessName();
            ActivityManager activityManager = (ActivityManager)
                    context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // This list can be null on Android; the exception that follows is caught and the
            // method returns false.
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        } catch (Throwable e) {
            //ignored
        }
        // Reached when no entry matches or anything above threw, so unknown cases count as not in
        // the background.
        return false;
    }
}
