/*
 * Finds the name of the running process by matching this pid against the activity manager's list
 * of running app processes. It then compares a given name with that result.
 */
package com.android.meituan.multiprocess;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程相关工具
 */
/*package*/ class ProcessUtils2 {

    /**
     * 判断是否是当前的进程
     *
     * @param process 需要的进程
     * @return 是否是当前的进程
     */
    static boolean isCurrentProcess(String process) {
        // A null name never matches, even when the current name can't be found.
        return process != null && process.equals(getCurrentProcessName());
    }

    /**
     * 获取当前的程序的进程名
     *
     * @return 程序的进程名
     */
    static String getCurrentProcessName() {
        Context context = MultiProcessConfig.getContext();
        // Without a configured context the system can't be queried, so the name is unknown.
        if (context == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // No entry carries this pid, so null is returned and isCurrentProcess yields false.
        return null;
    }
}
