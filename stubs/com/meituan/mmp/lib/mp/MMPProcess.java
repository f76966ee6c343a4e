package com.meituan.mmp.lib.mp;

/**
 * Stand-in for the processes mini programs may run in; here every mini program runs in the app's
 * main process.
 */
public enum MMPProcess {
    MAIN;

    public static boolean isInMainProcess() {
        return true;
    }

    public static MMPProcess getCurrentProcess() {
        return MAIN;
    }

    public String getShortName() {
        return name().toLowerCase();
    }
}
