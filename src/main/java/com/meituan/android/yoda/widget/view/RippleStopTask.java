/*
 * Runnable that calls stop on the RippleRelativeLayout.RippleAnimation it was built with, so
 * stopping the ripple can be handed off as a task; obtained only through create.
 */
package com.meituan.android.yoda.widget.view;

final class RippleStopTask implements Runnable {

    private final RippleRelativeLayout.RippleAnimation animation;

    private RippleStopTask(RippleRelativeLayout.RippleAnimation animation) {
        this.animation = animation;
    }

    public static Runnable create(RippleRelativeLayout.RippleAnimation animation) {
        return new RippleStopTask(animation);
    }

    @Override
    public void run() {
        animation.stop();
    }
}
