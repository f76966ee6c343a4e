/*
 * Runnable that calls the static VoiceFragment.setupViews with the fragment and a View, both
 * captured at creation.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceFragmentViewTaskRunnable implements Runnable {
    private final VoiceFragment fragment;
    /**
     * The view is fixed when the runnable is built, so setupViews gets that view and does not look
     * up a new one at run time.
     */
    private final View view;

    private VoiceFragmentViewTaskRunnable(VoiceFragment voiceFragment, View view) {
        this.fragment = voiceFragment;
        this.view = view;
    }

    public static Runnable create(VoiceFragment voiceFragment, View view) {
        return new VoiceFragmentViewTaskRunnable(voiceFragment, view);
    }

    @Override
    public void run() {
        VoiceFragment.setupViews(this.fragment, this.view);
    }
}
