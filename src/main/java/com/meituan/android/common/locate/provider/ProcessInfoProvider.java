/*
 * Finds, once per process, the name of the process running this code and whether it is the app's
 * main process. The first getInstance call scans the running processes for this pid. When that
 * list cannot be read, it falls back to the package name. Both results then stay fixed for the
 * life of the singleton.
 */
package com.meituan.android.common.locate.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Name of the process the SDK runs in, and whether it is the app's main process.
 */
public class ProcessInfoProvider {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ProcessInfoProvider sInstance;

    private final String processName;
    private final boolean inMainProcess;

    private ProcessInfoProvider(Context context) {
        String name = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Without the process list the package name stands for the process.
        }
        // Also covers a process list that has no entry for this pid.
        if (name == null) {
            name = context.getPackageName();
        }
        processName = name;
        // The main process runs under the package name itself, while a process such as
        // "com.app:push" carries a suffix and counts as secondary.
        inMainProcess = processName.equals(context.getPackageName());
    }

    /**
     * Only the call that builds the instance reads the context; later calls ignore it.
     */
    public static ProcessInfoProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProcessInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new ProcessInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isInMainProcess() {
        return inMainProcess;
    }

    /**
     * The process name with the characters a folder name cannot hold replaced by '_'.
     */
    public String getDirSafeProcessName() {
        // Example: "com.app:push" becomes "com.app_push", since ':' is outside the allowed set.
        return processName.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
