/*
 * Routes any view click to the static VoiceFragment.onViewClick, passing along the fragment
 * captured at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceFragmentViewClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceFragmentViewClickListener(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build the listener.
     */
    public static View.OnClickListener create(VoiceFragment voiceFragment) {
        return new VoiceFragmentViewClickListener(voiceFragment);
    }

    @Override
    public void onClick(View view) {
        VoiceFragment.onViewClick(this.fragment, view);
    }
}
