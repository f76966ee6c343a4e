/*
 * Indeterminate progress dialog with an optional description line, built from an inflated layout
 * that is set as the AlertDialog's view. The static create methods build, configure and
 * immediately show it, then return the instance so the caller can dismiss it later. onCreate
 * removes the window dim and background and tints the spinner. show and dismiss catch any
 * exception and pass it to Logger2.e instead of throwing.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import unnamed.Logger2;

public class LoadingDialog2 extends AlertDialog {
    private ProgressBar progressBar;
    private TextView descriptionText;

    public LoadingDialog2(Context context) {
        super(context);
        // Views are inflated in the constructor, so setMessage can fill the description before the
        // dialog is ever shown.
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.boss_loading, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        descriptionText = (TextView) contentView.findViewById(R.id.tvDes);
        progressBar.setIndeterminate(true);
        setView(contentView);
    }

    public static LoadingDialog2 create(Context context, CharSequence description, boolean canCancel) {
        // Delegates with no cancel listener.
        return create(context, description, canCancel, null);
    }

    public static LoadingDialog2 create(Context context, CharSequence description, boolean canCancel, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog2 loadingDialog2 = new LoadingDialog2(context);
        loadingDialog2.setMessage(description);
        loadingDialog2.setCancelable(canCancel);
        // The dialog is shown before it is returned, so callers get a visible dialog.
        loadingDialog2.setOnCancelListener(cancelListener);
        loadingDialog2.show();
        return loadingDialog2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.设置背景框架
        Window window = getWindow();
        if (window != null) {
            // A dim amount of zero leaves the screen behind undimmed. With a null background, only
            // the inflated layout is drawn.
            window.setDimAmount(0.0f);
            window.setBackgroundDrawable(null);
        }
        int progressColor = getContext().getResources().getColor(R.color.mvpbase_colorProgressLoading);
        // SRC_IN recolors the spinner drawable to the loading color while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setMessage(CharSequence message) {
        // progressBar and descriptionText are both assigned in initView, so a non-null progressBar
        // shows the description view is ready.
        if (progressBar != null) {
            descriptionText.setText(message);
            // An empty or null message hides the line with GONE, so it takes no space.
            descriptionText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }
}
