/*
 * A Scroller that runs every scroll for scrollDuration milliseconds, 250 unless set, whatever
 * duration the caller asks for.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.widget.Scroller;

/**
 * A scroller whose scrolls all last the same set time, so pages flip at a steady pace.
 */
public class FixedSpeedScroller extends Scroller {

    private int scrollDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    /**
     * Affects only scrolls started afterwards.
     */
    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller passes is discarded in favour of scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
