/*
 * The fragment calls the report methods from its lifecycle, and each one stamps the monotonic time
 * since boot. The first resume after reportCreateView logs the show, inflate and start times, each
 * measured from the creation of the view.
 */
package com.meituan.sankuai.erpboss.metrics;

import android.os.SystemClock;
import android.support.v4.app.Fragment;

import unnamed.Logger2;

/**
 * Measures how long a fragment takes to show: from creating its view to its first resume. The
 * time is logged once per fragment.
 */
public class FragmentMetrics {

    private final String page;
    private long createViewTime;
    private long viewCreatedTime;
    private long startTime;
    private boolean reported;

    public FragmentMetrics(Fragment fragment) {
        page = fragment.getClass().getSimpleName();
    }

    public void reportCreateView() {
        createViewTime = SystemClock.elapsedRealtime();
    }

    public void reportViewCreated() {
        viewCreatedTime = SystemClock.elapsedRealtime();
    }

    public void reportStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void reportResume() {
        // Each instance logs once: later resumes, or a resume before reportCreateView ran, log
        // nothing. Example: createView 2000, viewCreated 2030, start 2050 and resume 2080 give
        // show 80ms, inflate 30ms, start 50ms; an unset step shows -1.
        if (reported || createViewTime == 0) {
            return;
        }
        reported = true;
        long now = SystemClock.elapsedRealtime();
        Logger2.info("PageLoad", page, "show " + (now - createViewTime) + "ms",
                "inflate " + (viewCreatedTime == 0 ? -1 : viewCreatedTime - createViewTime) + "ms",
                "start " + (startTime == 0 ? -1 : startTime - createViewTime) + "ms");
    }
}
