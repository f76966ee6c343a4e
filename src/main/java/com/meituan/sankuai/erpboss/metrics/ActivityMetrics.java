/*
 * The owning screen calls the report methods from its lifecycle, and each one stamps the monotonic
 * time since boot. The first focus gain after creation logs the load time together with the start
 * and resume offsets, all measured from creation.
 */
package com.meituan.sankuai.erpboss.metrics;

import android.app.Activity;
import android.os.SystemClock;

import unnamed.Logger2;

/**
 * Measures how long a screen takes to load: from its creation to the first time its window gets
 * focus, when it is drawn and usable. The time is logged once per screen.
 */
public class ActivityMetrics {

    private final String page;
    private long createTime;
    private long startTime;
    private long resumeTime;
    private boolean reported;

    public ActivityMetrics(Activity activity) {
        page = activity.getClass().getSimpleName();
    }

    public void reportCreate() {
        createTime = SystemClock.elapsedRealtime();
    }

    public void reportStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void reportResume() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void reportWindowFocus(boolean hasFocus) {
        // Nothing is logged when focus is lost, when a log was already written, or when
        // reportCreate never ran; an unset start or resume shows as -1. Example: create 1000,
        // start 1100, resume 1150 and focus 1400 give load 400ms, start 100ms, resume 150ms.
        if (!hasFocus || reported || createTime == 0) {
            return;
        }
        reported = true;
        long now = SystemClock.elapsedRealtime();
        Logger2.info("PageLoad", page, "load " + (now - createTime) + "ms",
                "start " + (startTime == 0 ? -1 : startTime - createTime) + "ms",
                "resume " + (resumeTime == 0 ? -1 : resumeTime - createTime) + "ms");
    }
}
