/*
 * Runnable that holds an Error and a string until it runs, then passes both to the fragment's
 * onErrorResult in that order.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.retrofit.Error;

final class SliderDialogErrorRunnable implements Runnable {

    private final SliderDialogFragment fragment;
    private final Error error;
    private final String str;

    private SliderDialogErrorRunnable(SliderDialogFragment fragment, Error error, String str) {
        this.fragment = fragment;
        this.error = error;
        this.str = str;
    }

    public static Runnable create(SliderDialogFragment fragment, Error error, String str) {
        return new SliderDialogErrorRunnable(fragment, error, str);
    }

    @Override
    public void run() {
        // Only the references are fixed at creation, so the objects current when create was called
        // are the ones reported.
        fragment.onErrorResult(error,str);
    }
}
