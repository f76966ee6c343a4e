/*
 * Shows a non-cancellable, indeterminate loading dialog and toggles it from a Boolean stream.
 * bindProgressDialog keeps at most one instance under the tag "progress": true adds one if none is
 * added, and false dismisses the one found. Unsubscribing the returned Subscription stops further
 * toggling.
 */
package com.meituan.epassport.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.R;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;


@SuppressWarnings("deprecation")
@Deprecated
public class ProgressDialogFragment extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setIndeterminate(true);
        // Neither back nor a touch outside closes it, so only a false value from the bound stream
        // removes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.biz_dialog_loading));
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        progress.getIndeterminateDrawable().setColorFilter(0xff0000ff, PorterDuff.Mode.MULTIPLY);
        return dialog;
    }

    public static Subscription bindProgressDialog(final FragmentManager fragmentManager, Observable<Boolean> observable) {
        return observable
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isShowing) {
                        // Flushing pending transactions lets findFragmentByTag see a dialog added
                        // by an earlier true; without this, two quick true values could add two
                        // dialogs.
                        fragmentManager.executePendingTransactions();
                        Fragment existDialog = fragmentManager.findFragmentByTag("progress");
                        if (isShowing) {
                            // A missing tag or a fragment of another type under "progress" leads
                            // to a fresh instance.
                            if (!(existDialog instanceof DialogFragment)) {
                                existDialog = new ProgressDialogFragment();
                            }
                            if(!existDialog.isAdded()) {
                                // commit() throws IllegalStateException if it runs after the
                                // activity has saved its state.
                                fragmentManager.beginTransaction().add(existDialog, "progress")
                                        .commit();
                            }
                        } else {
                            // false with no added dialog does nothing, so repeated false values
                            // are harmless.
                            if (existDialog instanceof DialogFragment && existDialog.isAdded()) {
                                ((DialogFragment) existDialog).dismissAllowingStateLoss();
                            }
                        }
                    }
                });
    }
}
