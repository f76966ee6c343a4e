/*
 * Animator update listener that hands each frame to the slider TouchHandler's rotateLoading.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;

final class SliderDialogAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final SliderDialogFragment.TouchHandler listener;

    private SliderDialogAnimatorListener(SliderDialogFragment.TouchHandler listener) {
        this.listener = listener;
    }

    public static  ValueAnimator.AnimatorUpdateListener create(SliderDialogFragment.TouchHandler listener) {
        return new SliderDialogAnimatorListener(listener);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ValueAnimator calls this on every frame while it runs, and the animator itself is passed
        // on so its current value can be read.
        listener.rotateLoading(animation);
    }
}
