/*
 * Builds and shows the alert dialogs used for login errors. Each method first checks that the
 * fragment manager is alive. It then asks the global account params whether a service phone is
 * configured. If one is, the dialog offers cancel and a call button that opens the dialer with
 * that number. If not, it shows a single acknowledge button. Locked and weak-password errors share
 * showErrorDialog, which always uses the locked-account title, while the unbound-phone error has
 * its own fixed texts.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.utils.AppUtils;

public class ErrorDialogProvider {

    public static void showErrorDialog(String errorMsg, int messageId, FragmentManager fragmentManager, final Context context) {
        // A null context returns early because the title and content are read from its resources.
        if (fragmentManager.isDestroyed() || context == null) {
            return;
        }
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            // messageId must name a format string with one placeholder, which is filled with the
            // service phone. errorMsg is used only in the branch without a service phone.
            new SimpleDialogFragment.Builder()
                    .setTitle(context.getResources().getString(R.string.account_has_locked))
                    .setContent(String.format(context.getResources().getString(messageId), servicePhone))
                    .setLeftBtnText("取消")
                    .setRightBtnText("拨打电话")
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialog) {
                            // Uses the clicked view's context, which shadows the method's context
                            // parameter inside this handler.
                            Context context = view.getContext();
                            AppUtils.startDialActivity(context, servicePhone);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "lockedDialog");
        } else {
            // Without a service phone, the server's own message is shown unchanged.
            new SimpleDialogFragment.Builder()
                    .setTitle(context.getResources().getString(R.string.account_has_locked))
                    .setContent(errorMsg)
                    .setRightBtnText("我知道了")
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        // No left button text is set in this branch, so this handler has nothing
                        // to do.
                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialog) {
                            //do nothing
                        }
                    }).build()
                    .show(fragmentManager, "lockedDialog");
        }
    }

    public static void showPhoneNoBindDialog(FragmentManager fragmentManager) {
        // Unlike showErrorDialog, this takes no context, since every text here is a fixed literal.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            // Both branches show under the tag noPhoneBindDialog, distinct from lockedDialog, so
            // the manager tracks the two kinds of dialog separately.
            final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftBtnText("取消")
                    .setRightBtnText("拨打电话")
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialog) {
                            Context context = view.getContext();
                            AppUtils.startDialActivity(context, servicePhone);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }).build()
                    .show(fragmentManager, "noPhoneBindDialog");
        } else {
            new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightBtnText("我知道了")
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialog) {
                            //do nothing
                        }
                    }).build()
                    .show(fragmentManager, "noPhoneBindDialog");
        }
    }
}
