/*
 * Routes a dialog button click to the static SmsFragment.onDialogClick with the fragment captured
 * at creation.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;

final class SmsFragmentDialogClickListener implements DialogInterface.OnClickListener {
    private final SmsFragment fragment;

    private SmsFragmentDialogClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(SmsFragment fragment) {
        return new SmsFragmentDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the int that Android passes for the clicked button or item are forwarded
        // unchanged.
        SmsFragment.onDialogClick(this.fragment, dialogInterface, i);
    }
}
