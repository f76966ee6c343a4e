/*
 * Runnable that calls start on the RippleRelativeLayout.RippleAnimation it was built with, so
 * starting the ripple can be handed off as a task; obtained only through create.
 */
package com.meituan.android.yoda.widget.view;

final class RippleStartTask implements Runnable {

    private final RippleRelativeLayout.RippleAnimation animation;

    private RippleStartTask(RippleRelativeLayout.RippleAnimation animation) {
        this.animation = animation;
    }

    public static Runnable create(RippleRelativeLayout.RippleAnimation animation) {
        return new RippleStartTask(animation);
    }

    @Override
    public void run() {
        animation.start();
    }
}
