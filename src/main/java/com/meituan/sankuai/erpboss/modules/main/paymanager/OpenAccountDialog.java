/*
 * Shows a bottom-sheet dialog that offers to open an account, with an optional subtitle, and
 * reports the user's choice to a listener. Callers normally use showWithSubTitle, which checks the
 * activity, stores the subtitle in the fragment arguments and shows the dialog under a fixed tag.
 * onCreateDialog then reads the subtitle back from those arguments. The open button calls
 * onConfirm and then dismisses, giving onDismiss2. The close button cancels, giving onCancel2
 * followed by onDismiss2. The listener is kept only in a field, while the subtitle travels in the
 * arguments.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import unnamed.Logger2;

public class OpenAccountDialog extends DialogFragment {
    /**
     * Arguments key shared by showWithSubTitle, which writes it, and onCreateDialog, which reads
     * it.
     */
    private static final String CONFIG_SUB_TITLE1_TEXT = "config_sub_title1_text";
    /**
     * Serves as both the fragment-manager tag for show() and the log tag.
     */
    private static final String TAG_DIALOG = "OpenAccountDialog";
    private OpenAccountDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String subTitle;
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.boss_dialog_pay_open);
        dialog.findViewById(R.id.btn_close).setOnClickListener(this::onButtonClick);
        dialog.findViewById(R.id.button_open).setOnClickListener(this::onButtonClick);
        // A dialog created without arguments gets an empty subtitle, so the subtitle view is
        // hidden.
        if (getArguments() == null) {
            subTitle = "";
        } else {
            subTitle = getArguments().getString(CONFIG_SUB_TITLE1_TEXT, "");
        }
        TextView textView = (TextView) dialog.findViewById(R.id.text_sub_title_1);
        // An empty subtitle is GONE, so it takes no space in the sheet.
        textView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        textView.setText(subTitle);
        return dialog;
    }

    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.button_open:
                // The listener runs before the dismiss, so onConfirm always comes before
                // onDismiss2.
                if (this.listener != null) {
                    this.listener.onConfirm();
                }
                // dismissAllowingStateLoss still dismisses after the activity has saved its state,
                // where a plain dismiss() would throw.
                dismissAllowingStateLoss();
                return;
            case R.id.btn_close:
                // cancel() rather than dismiss() so that onCancel runs as well as onDismiss.
                getDialog().cancel();
                return;
            default:
                return;
        }
    }

    public void showIfAvailable(FragmentActivity fragmentActivity) {
        if (!isActivityAvailable(fragmentActivity)) {
            return;
        }
        show(fragmentActivity.getSupportFragmentManager(), TAG_DIALOG);
    }

    /**
     * Rejects a null, destroyed or finishing activity and logs it, so the callers return without
     * showing anything.
     */
    private static boolean isActivityAvailable(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null || fragmentActivity.isDestroyed() || fragmentActivity.isFinishing()) {
            Logger2.log(TAG_DIALOG, new Object[]{"params illegal! please check!"});
            return false;
        }
        return true;
    }

    /**
     * A null listener is allowed, because every callback checks for null. subTitle may be null or
     * empty, and in both cases the subtitle line is hidden.
     */
    public static void showWithSubTitle(FragmentActivity fragmentActivity, String subTitle, OpenAccountDialogListener openAccountDialogListener) {
        if (!isActivityAvailable(fragmentActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(CONFIG_SUB_TITLE1_TEXT, subTitle);
        OpenAccountDialog openAccountDialog = new OpenAccountDialog();
        openAccountDialog.setListener(openAccountDialogListener);
        openAccountDialog.setArguments(bundle);
        openAccountDialog.showIfAvailable(fragmentActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The super call runs first so the fragment's own dismiss handling completes before the
        // listener hears about it.
        super.onDismiss(dialogInterface);
        if (this.listener != null) {
            this.listener.onDismiss2(dialogInterface);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.listener != null) {
            this.listener.onCancel2();
        }
    }

    public void setListener(OpenAccountDialogListener openAccountDialogListener) {
        this.listener = openAccountDialogListener;
    }

    public interface OpenAccountDialogListener {
        void onCancel2();

        void onConfirm();

        void onDismiss2(DialogInterface dialogInterface);
    }
}
