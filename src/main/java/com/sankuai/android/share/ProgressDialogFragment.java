/*
 * Shows and hides a blocking, indeterminate "加载中..." progress dialog kept in the FragmentManager
 * under the tag "progress", so that showProgress and dismissProgress work on the same instance.
 * Both static helpers ignore a null manager, and both commit or dismiss with state loss allowed,
 * so they can run after the host's state has been saved.
 */
package com.sankuai.android.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 加载中
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setIndeterminate(true);
        // Neither back nor a touch outside closes the dialog; it stays until dismissed in code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("加载中...");

        return dialog;
    }

    public static void showProgress(FragmentManager fm) {
        if (fm == null) {
            return;
        }

        Fragment fragment = fm.findFragmentByTag("progress");
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new ProgressDialogFragment();
        }

        // A fragment already added under the tag is not added again.
        if (!fragment.isAdded()) {
            fm.beginTransaction().add(fragment, "progress").commitAllowingStateLoss();
        }
    }

    public static void dismissProgress(FragmentManager fm) {
        if (fm == null) {
            return;
        }

        // Runs a pending show transaction first, so a dismiss made right after showProgress can
        // still find the fragment by its tag.
        fm.executePendingTransactions();
        Fragment fragment = fm.findFragmentByTag("progress");
        if (fragment != null && fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
