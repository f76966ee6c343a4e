/*
 * Shows a loading spinner in a dialog that has no title, no background and no dimming, with an
 * optional message under it. The isShowing flag is set when the fragment is added and cleared on
 * dismiss or cancel, so repeated show and dismiss calls are ignored. The message must be set
 * before the view is created, because it is read only there.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import unnamed.Logger2;

@Deprecated
public class LoadingDialog extends DialogFragment {
    /**
     * Together with isAdded(), this keeps a second show call from adding the same fragment twice
     * while the first add is still queued.
     */
    private boolean isShowing;
    /**
     * This is read once, in onCreateView, so setting it after the view exists leaves the shown
     * text unchanged.
     */
    private String message;
    private TextView descriptionView;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done here ahead of the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.boss_loading, container);
        ProgressBar mProgressView = (ProgressBar) v.findViewById(R.id.progressBar);
        try {
            // If the tint fails, the error is only logged and the spinner keeps its default color.
            mProgressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.mvpbase_colorProgressLoading), PorterDuff.Mode.SRC_IN);
        } catch (Throwable e) {
            Logger2.e(e);
        }
        descriptionView = v.findViewById(R.id.tvDes);
        // When the message is null or empty, tvDes keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(message)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(message);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A dim of 0 leaves the screen behind the dialog undimmed. The window exists once
        // super.onStart() has run, which is why this is done here.
        attributes.dimAmount = 0;
        window.setAttributes(attributes);
    }

    public void showLoading(FragmentManager manager) {
        showLoadingWithCancelable(manager, false);
    }

    public void showLoadingWithCancelable(FragmentManager manager, boolean cancel) {
        try {
            if (isShowing || isAdded()) {
                return;
            }
            isShowing = true;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "loading");
            // Committing with state loss allowed means showing after the host saved its state does
            // not throw. The add still runs asynchronously.
            transaction.commitAllowingStateLoss();
            transaction.show(this);
            // showLoading passes false, so by default back press and outside touches do not close
            // the dialog.
            setCancelable(cancel);
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            if (!isShowing) {
                return;
            }
            isShowing = false;
            // The flag is already cleared here, so an instance with no manager counts as dismissed
            // and can be shown again.
            if (getFragmentManager() == null) {
                return;
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back press or an outside touch clears the flag so that a later show call
        // is not ignored.
        isShowing = false;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
