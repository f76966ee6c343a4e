/*
 * Finds and caches the current process's name and whether it is the app's main process.
 * isMainProcess relies on getProcessName, which looks up the running-process list through
 * ActivityManager and keeps the answer in a volatile static field. Each cached value has its own
 * lock.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils2 {


    private static volatile String processName;


    private static volatile Boolean mainProcess;


    private static Object mainLock = new Object();


    private static Object nameLock = new Object();


    /**
     * Compares the current process name with the application's default process name. When context
     * is null or the name can't be found, it returns false without caching, so a later call can
     * try again.
     */
    public static boolean isMainProcess(Context context) {
        if (mainProcess != null) {
            return mainProcess;
        } else {
            synchronized (mainLock) {
                if (context != null) {
                    String processName = getProcessName(context);
                    if (processName == null) return false;
                    boolean mainProcess = processName.equals(context.getApplicationInfo().processName);
                    ProcessUtils2.mainProcess = mainProcess;

                    return mainProcess;
                }

                return false;
            }
        }
    }


    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }

        // A null result is stored but not treated as cached, so the next call queries again.
        synchronized (nameLock) {
            processName = queryProcessName(context);
            return processName;
        }
    }


    private static String queryProcessName(Context context) {
        if (context == null) return null;

        String processName = null;


        try {
            final int myPid = Process.myPid();

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids != null && pids.size() > 0) {
                final Iterator<RunningAppProcessInfo> processInfoIterator = pids.iterator();
                RunningAppProcessInfo info;
                while (processInfoIterator.hasNext()) {
                    info = processInfoIterator.next();
                    // Picks the first entry whose pid equals this process's pid.
                    if (info != null && info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }

            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
