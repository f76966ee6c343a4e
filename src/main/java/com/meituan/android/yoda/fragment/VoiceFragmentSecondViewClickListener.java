/*
 * Routes a view click to the static VoiceFragment.onDialogConfirm, passing along the fragment
 * captured at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceFragmentSecondViewClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceFragmentSecondViewClickListener(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    /**
     * The constructor is private, and each call returns a new listener bound to the fragment.
     */
    public static View.OnClickListener create(VoiceFragment voiceFragment) {
        return new VoiceFragmentSecondViewClickListener(voiceFragment);
    }

    @Override
    public void onClick(View view) {
        VoiceFragment.onDialogConfirm(this.fragment, view);
    }
}
