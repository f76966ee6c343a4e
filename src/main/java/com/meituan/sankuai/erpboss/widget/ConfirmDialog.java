/*
 * Shows a confirmation dialog with a message, a confirm button and an optional cancel button.
 * ConfirmDialogBuilder gathers texts and View.OnClickListener handlers, and build() copies them
 * into a new instance through configure. onCreateView reads those fields to fill the inflated
 * layout. The values live only in instance fields, not in fragment arguments, so they exist only
 * on the instance returned by build() or newInstance.
 */
package com.meituan.sankuai.erpboss.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;

public class ConfirmDialog extends DialogFragment {

    private String message;

    private String positiveText;

    private View.OnClickListener positiveListener;

    private String negativeText;

    private View.OnClickListener negativeListener;

    /**
     * Sets only the message, so the dialog gets the default confirm label, no confirm listener and
     * no cancel button.
     */
    @Deprecated
    public static ConfirmDialog newInstance(final String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(message);
        return confirmDialog;
    }

    public static ConfirmDialogBuilder builder() {
        return new ConfirmDialogBuilder();
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void configure(final String message, final String positiveText,
                           final View.OnClickListener positiveListener,
                           final String negativeText,
                           final View.OnClickListener negativeListener) {
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // getDialog() is called without a null check, so this fragment has to be shown as a dialog
        // rather than embedded as a plain fragment.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.boss_dialog_confirm, container, false);
        TextView contentView = (TextView) rootView.findViewById(R.id.content);
        Button confirmView = (Button) rootView.findViewById(R.id.confirm);
        Button cancelView = (Button) rootView.findViewById(R.id.cancel);

        contentView.setText(message);
        // A null positive text falls back to the R.string.confirm resource.
        final CharSequence confirm = positiveText == null ? getString(R.string.confirm) : positiveText;
        confirmView.setText(confirm);
        // The dialog closes after every confirm tap, with or without a listener.
        confirmView.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });

        // The cancel button appears only when both its text and its listener are set. Otherwise it
        // is hidden and the confirm button takes a different brand color, so setting just one of
        // the two still shows no cancel button.
        if (negativeText != null && negativeListener != null) {
            confirmView.setTextColor(BossApplication.instance.getResources().getColor(R.color.boss_brand_text_color_5));
            cancelView.setText(negativeText);
            cancelView.setOnClickListener(v -> {
                negativeListener.onClick(v);
                dismissAllowingStateLoss();
            });
        } else {
            confirmView.setTextColor(BossApplication.instance.getResources().getColor(R.color.boss_brand_bg_color_1));
            cancelView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Every field starts null. Unset values get the defaults applied in onCreateView when the
     * built dialog's view is created.
     */
    public static class ConfirmDialogBuilder {

        private String message;

        private String positiveText;

        private View.OnClickListener positiveListener;

        private String negativeText;

        private View.OnClickListener negativeListener;

        public ConfirmDialog build() {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.configure(message, positiveText, positiveListener, negativeText, negativeListener);
            return confirmDialog;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }
    }
}
