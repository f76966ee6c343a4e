/*
 * Handler.Callback that pairs one fixed Error with each incoming message and passes both to the
 * fragment's onErrorDelayed.
 */
package com.meituan.android.yoda.fragment;

import android.os.Handler;
import android.os.Message;

import com.meituan.android.yoda.retrofit.Error;

final class SliderDialogErrorMessageCallback implements Handler.Callback {

    private final SliderDialogFragment fragment;
    private final Error error;

    private SliderDialogErrorMessageCallback(SliderDialogFragment fragment, Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    public static Handler.Callback create(SliderDialogFragment fragment, Error error) {
        return new SliderDialogErrorMessageCallback(fragment, error);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true tells the Handler the message is handled, so its own handleMessage is
        // skipped; false lets that run as well.
        return fragment.onErrorDelayed(error,msg);
    }

}
