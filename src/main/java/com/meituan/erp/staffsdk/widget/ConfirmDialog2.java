/*
 * Two-button confirmation dialog with a title, built only through its nested builder because the
 * constructor is private. The builder collects the title, button texts and listeners. create()
 * then makes a fresh dialog, copies the values onto its views and fields, and returns it unshown.
 * Button clicks go through onClick, which forwards to the stored listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.meituan.erp.staffsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;

public final class ConfirmDialog2 extends Dialog implements View.OnClickListener {


    private TextView titleTv;
    private TextView negativeTv;
    private TextView positiveTv;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    /**
     * Loads the layout and resolves the three text views so the builder can fill them right after
     * construction. The dialog can be cancelled by back press and by a touch outside.
     */
    private ConfirmDialog2(Context context) {
        super(context, R.style.StaffDialogTheme);
        setContentView(R.layout.staff_confirm_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleTv = findViewById(R.id.staff_title_tv);
        negativeTv = findViewById(R.id.staff_negative_tv);
        positiveTv = findViewById(R.id.staff_positive_tv);
        negativeTv.setOnClickListener(this);
        positiveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, and a missing listener means the button does
        // nothing at all.
        if (v == positiveTv) {
            if (positiveListener != null) {
                positiveListener.onClick(ConfirmDialog2.this, BUTTON_POSITIVE);
            }
        } else if (v == negativeTv) {
            if (negativeListener != null) {
                negativeListener.onClick(ConfirmDialog2.this, BUTTON_NEGATIVE);
            }
        }
    }

    public static class ConfirmDialogBuilder {

        private Context context;

        private String negativeText;
        private String positiveText;
        private String title;

        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }


        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialogBuilder setNegativeListener(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveListener(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, so one builder can produce several independent copies.
         */
        public ConfirmDialog2 create() {
            ConfirmDialog2 dialog2 = new ConfirmDialog2(context);
            // Empty or null button texts leave the layout's own labels in place. The title is
            // always set, so a null title clears it.
            if (!TextUtils.isEmpty(negativeText)) {
                dialog2.negativeTv.setText(negativeText);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                dialog2.positiveTv.setText(positiveText);
            }
            dialog2.titleTv.setText(title);
            dialog2.positiveListener = positiveListener;
            dialog2.negativeListener = negativeListener;
            return dialog2;
        }
    }
}
