/*
 * Replaces RecyclerView smooth scrolling with a LinearSmoothScroller built on each call. It ends
 * with the target item's top at the list's top and moves at a fixed time per inch of travel.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A list layout whose smooth scrolls move slowly and snap the target item to the top, as a flip.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Per pixel this is 200 / densityDpi ms; at 480 dpi that is about 0.42 ms, so 1000 px takes
     * about 417 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 200f;

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
