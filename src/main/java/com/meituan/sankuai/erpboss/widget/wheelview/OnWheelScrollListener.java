/*
 * Started comes at a drag's first one-row step; finished comes at its release or cancel.
 */
package com.meituan.sankuai.erpboss.widget.wheelview;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
