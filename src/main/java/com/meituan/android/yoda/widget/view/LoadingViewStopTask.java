/*
 * Runnable that calls stop on the LoadingView.LoadingAnimation it was built with, so stopping the
 * animation can be handed off as a task; obtained only through create.
 */
package com.meituan.android.yoda.widget.view;

final class LoadingViewStopTask implements Runnable {

    private final LoadingView.LoadingAnimation animation;

    private LoadingViewStopTask(LoadingView.LoadingAnimation animation) {
        this.animation = animation;
    }

    public static Runnable create(LoadingView.LoadingAnimation animation) {
        return new LoadingViewStopTask(animation);
    }

    @Override
    public void run() {
        animation.stop();
    }
}
