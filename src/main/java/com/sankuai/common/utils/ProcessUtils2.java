/*
 * Finds the current process name and whether it is the app's main process, caching both in static
 * fields. getProcessName stops at the first non-empty answer. It tries Application.getProcessName
 * on Android P and later, then ActivityThread by reflection, then ActivityManager's
 * running-process list when a context is given, then /proc/<pid>/cmdline. isMainProcess compares
 * that name with the package name and stores the verdict.
 */
package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils2 {
    /**
     * -1 means not yet decided, 1 the main process, 0 another process; once set, isMainProcess
     * returns it without recomputing.
     */
    private static int mainProcessState = -1;
    private static String processName;

    public static String getProcessName() {
        return getProcessName(null);
    }

    public static String getProcessName(Context context) {
        // Only a non-empty name is cached, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameFromActivityThread();
            // Without a context, the ActivityManager lookup is skipped and an empty reflection
            // result goes straight to /proc.
            if (context != null) {
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
                processName = getProcessNameFromActivityManager(context);
            }
            if (TextUtils.isEmpty(processName)) {
                processName = getProcessNameFromProc();
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcessState != -1) {
            return mainProcessState == 1;
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessName(context);
        }
        String packageName = context != null ? context.getPackageName() : null;
        // When either name is unknown the answer is true and nothing is cached, so a later call
        // can still decide.
        if (processName == null || packageName == null) {
            return true;
        }
        // For example, package com.example.app matches process com.example.app, while
        // com.example.app:push does not and gives false.
        boolean isMainProcess = processName.equalsIgnoreCase(packageName);
        mainProcessState = isMainProcess ? 1 : 0;
        return isMainProcess;
    }

    private static String getProcessNameFromActivityThread() {
        // Reflection is used only on the main thread; any other thread gets null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Method declaredMethod2 = cls.getDeclaredMethod("getProcessName");
            declaredMethod2.setAccessible(true);
            return (String) declaredMethod2.invoke(invoke, new Object[0]);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        try {
            int myPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                    if (runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    private static String getProcessNameFromProc() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File("/proc/" + Process.myPid() + "/cmdline")));
            // Keeps the first line of cmdline with characters outside the regex's class removed,
            // which drops separators such as NUL bytes; a missing file or empty read returns null.
            return bufferedReader.readLine().replaceAll("[^0-9a-zA-Z.-_+:]+", "").replace("\n", "");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        }
    }
}
