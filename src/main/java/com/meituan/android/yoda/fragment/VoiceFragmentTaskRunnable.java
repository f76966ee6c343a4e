/*
 * Runnable that calls focusCodeInput on the VoiceFragment captured at creation, so focusing the
 * code input can be scheduled to run later.
 */
package com.meituan.android.yoda.fragment;

final class VoiceFragmentTaskRunnable implements Runnable {
    private final VoiceFragment fragment;

    private VoiceFragmentTaskRunnable(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    public static Runnable create(VoiceFragment voiceFragment) {
        return new VoiceFragmentTaskRunnable(voiceFragment);
    }

    @Override
    public void run() {
        this.fragment.focusCodeInput();
    }
}
