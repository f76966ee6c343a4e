/*
 * Adapts the ActionCallback interface to VoiceFragment: every onAction call invokes
 * clearInputFocus on the fragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class VoiceFragmentFirstActionCallback implements ActionCallback {
    private final VoiceFragment fragment;

    private VoiceFragmentFirstActionCallback(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    /**
     * The constructor is private, so callers must use this factory.
     */
    public static ActionCallback create(VoiceFragment voiceFragment) {
        return new VoiceFragmentFirstActionCallback(voiceFragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearInputFocus();
    }
}
