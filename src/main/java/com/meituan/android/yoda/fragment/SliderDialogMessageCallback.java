/*
 * Handler.Callback that passes every message to SliderDialogFragment.onDelayedMessage and returns
 * its answer to the Handler.
 */
package com.meituan.android.yoda.fragment;

import android.os.Handler;
import android.os.Message;

final class SliderDialogMessageCallback implements Handler.Callback {

    private final SliderDialogFragment fragment;

    private SliderDialogMessageCallback(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Handler.Callback create(SliderDialogFragment fragment) {
        return new SliderDialogMessageCallback(fragment);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // True marks the message as handled, so the Handler's own handleMessage is skipped; false
        // lets it run too.
        return fragment.onDelayedMessage(msg);
    }

}
