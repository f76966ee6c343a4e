/*
 * Runnable that calls execute on the VoiceFragment$3 instance captured at creation.
 */
package com.meituan.android.yoda.fragment;

final class VoiceFragmentDelayTaskRunnable implements Runnable {
    /**
     * Holds the VoiceFragment$3 instance, not a fragment.
     */
    private final VoiceFragment$3 fragment;

    private VoiceFragmentDelayTaskRunnable(VoiceFragment$3 task) {
        this.fragment = task;
    }

    public static Runnable create(VoiceFragment$3 task) {
        return new VoiceFragmentDelayTaskRunnable(task);
    }

    @Override
    public void run() {
        this.fragment.execute();
    }
}
