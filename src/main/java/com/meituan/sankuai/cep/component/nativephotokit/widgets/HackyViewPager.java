/*
 * A ViewPager that setLocked(true) stops from paging by swipe. IllegalArgumentException thrown
 * from ViewPager touch handling is caught and treated as an unhandled event. In
 * onInterceptTouchEvent it is reported through BossLogger, and in onTouchEvent it is printed.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sankuai.erp.boss.BossLogger;

public class HackyViewPager extends ViewPager {

    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are never intercepted, so child views receive every gesture.
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                BossLogger.reportFatal(e);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // When locked, the short-circuit returns false without calling ViewPager's handler at
            // all.
            return !locked && super.onTouchEvent(e);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    public void setLocked(boolean lock) {
        locked = lock;
    }
}
