/*
 * Runnable that calls start on the LoadingView.LoadingAnimation it was built with, so starting the
 * animation can be handed off as a task; obtained only through create.
 */
package com.meituan.android.yoda.widget.view;

final class LoadingViewStartTask implements Runnable {

    private final LoadingView.LoadingAnimation animation;

    private LoadingViewStartTask(LoadingView.LoadingAnimation animation) {
        this.animation = animation;
    }

    public static Runnable create(LoadingView.LoadingAnimation animation) {
        return new LoadingViewStartTask(animation);
    }

    @Override
    public void run() {
        animation.start();
    }
}
