package com.meituan.mmp.lib.pip;

/**
 * Stand-in for picture-in-picture of mini-program pages; no page here is shown in a small window,
 * so there is nothing to release or resume.
 */
public final class PipManager {

    private PipManager() {
    }

    public static void release(String appId) {
    }

    public static void onHostResume() {
    }
}
