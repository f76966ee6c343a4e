/*
 * Transparent, undimmed loading spinner shown as a DialogFragment. show adds the fragment under
 * the tag "loading" with an immediate commit that tolerates saved state, and dismiss removes it
 * with dismissAllowingStateLoss. A showing flag shared by both methods keeps repeated calls from
 * adding or removing the fragment twice. onCreateView builds and tints the spinner, and
 * onActivityCreated removes the dim behind the centered window.
 */
package com.meituan.erp.staffsdk.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.meituan.erp.staffsdk.R;

public class StaffLoadingDialog extends DialogFragment {
    public static StaffLoadingDialog newInstance() {
        return new StaffLoadingDialog();
    }

    /**
     * True from show until dismiss; it is set before the transaction is committed.
     */
    private boolean showing;

    public StaffLoadingDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // set transparent
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View inflate = inflater.inflate(R.layout.staff_loading_view, container, true);
        ProgressBar progressBar = inflate.findViewById(R.id.staff_progress_bar);
        progressBar.setInterpolator(new DecelerateInterpolator());
        // If tinting throws, the spinner keeps its default color.
        try {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.staffActiveColor),
                    PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            
        }
        return inflate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the fragment cancelable by back press; the next line also allows a touch outside
        // to cancel it.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        final WindowManager.LayoutParams params = window.getAttributes();
        // A zero dim amount plus clearing the dim flag keeps the screen behind fully visible.
        params.dimAmount = 0.0f;
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    /**
     * Returns early if the fragment is already flagged or attached. Exceptions from the
     * transaction are printed, not thrown.
     */
    public void show(FragmentManager manager) {
        try {
            if (showing || isAdded()) {
                return;
            }
            showing = true;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "loading");
            // Runs the add synchronously, so isAdded is true once this returns.
            transaction.commitNowAllowingStateLoss();
            transaction.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (!showing) {
                return;
            }
            // The flag is cleared before the manager check, so a later show is allowed even if
            // this call removes nothing.
            showing = false;
            if (getFragmentManager() == null) {
                return;
            }
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
