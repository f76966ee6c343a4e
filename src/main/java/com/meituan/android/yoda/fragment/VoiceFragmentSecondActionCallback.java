/*
 * Adapts the ActionCallback interface to VoiceFragment: every onAction call invokes resetCountdown
 * on the fragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class VoiceFragmentSecondActionCallback implements ActionCallback {
    private final VoiceFragment fragment;

    private VoiceFragmentSecondActionCallback(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    /**
     * The constructor is private, so callers must use this factory.
     */
    public static ActionCallback create(VoiceFragment voiceFragment) {
        return new VoiceFragmentSecondActionCallback(voiceFragment);
    }

    @Override
    public void onAction() {
        this.fragment.resetCountdown();
    }
}
