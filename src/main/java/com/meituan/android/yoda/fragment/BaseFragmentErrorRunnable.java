/*
 * Runnable that holds an error report until it runs: the text and Error captured by create reach
 * the fragment's handleError only at that point.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.retrofit.Error;

final class BaseFragmentErrorRunnable implements Runnable {

    private final BaseFragment fragment;
    private final String text;
    private final Error error;

    private BaseFragmentErrorRunnable(BaseFragment fragment, String text, Error error) {
        this.fragment = fragment;
        this.text = text;
        this.error = error;
    }

    public static Runnable create(BaseFragment fragment, String text, Error error) {
        return new BaseFragmentErrorRunnable(fragment, text, error);
    }

    @Override
    public void run() {
        // Only the references are fixed at creation, so this reports the objects that were current
        // when create was called.
        fragment.handleError(text,error);
    }
}
