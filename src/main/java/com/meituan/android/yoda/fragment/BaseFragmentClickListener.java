/*
 * Click listener tied to one BaseFragment and one ActionCallback; every click passes the stored
 * callback and the clicked view on to the fragment's handleClick.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import unnamed.ActionCallback;

final class BaseFragmentClickListener implements View.OnClickListener {

    private final BaseFragment fragment;
    private final ActionCallback callback;

    private BaseFragmentClickListener(BaseFragment fragment, ActionCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public static View.OnClickListener create(BaseFragment fragment, ActionCallback callback) {
        return new BaseFragmentClickListener(fragment, callback);
    }

    @Override
    public void onClick(View view) {
        // The callback is fixed when create is called, so every click on this view carries the
        // same one.
        fragment.handleClick(callback,view);
    }
}
