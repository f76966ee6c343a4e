/*
 * Feeds a result into VoiceFragment.setSendButtonText.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class VoiceFragmentStringCallback implements ResultCallback {
    private final VoiceFragment fragment;

    private VoiceFragmentStringCallback(VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    public static ResultCallback create(VoiceFragment voiceFragment) {
        return new VoiceFragmentStringCallback(voiceFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if the result is not a String, while a null result
        // reaches setSendButtonText unchanged.
        this.fragment.setSendButtonText((String) obj);
    }
}
