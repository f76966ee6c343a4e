/*
 * Builds NormalDialog instances with preset texts and listeners for common prompts: plain alerts,
 * discard, save, delete and generic confirmations, and dialogs with a custom view. In the
 * fixed-text helpers that set both buttons, button 1 carries the cancel text and button 2 the
 * affirmative one. Most helpers show the dialog immediately, while the createDialog variants
 * return it unshown so the caller can add listeners first.
 */
package com.meituan.sankuai.erpboss.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog.ButtonClickListener;
import com.meituan.sankuai.erpboss.R;

/**
 * 对话框工具类
 */
public class DialogUtils {
    /**
     * 只有底部确定按钮
     *
     * @param activity 所在Activity
     * @param content  内容
     */
    public static void showAlert(Activity activity, String content) {
        // Only button 2 is set, so the dialog offers a single acknowledgement button and no
        // listener is attached.
        NormalDialog.create(activity)
                .setContentText(content)
                .setButton2Text(R.string.already_know)
                .show();
    }

    /**
     * 对话框 - 确定是否放弃编辑
     *
     * @param activity 所在Activity
     */
    public static void showDiscardConfirm(Activity activity) {
        NormalDialog.create(activity)
                .setContentText("确定放弃新建内容吗?")
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    // Confirming finishes the given activity; the cancel button has no listener.
                    activity.finish();
                }).show();
    }

    /**
     * 对话框 - 是否确定
     *
     * @param activity 所在Activity
     * @param hint     提示内容
     */
    public static void showConfirm(Activity activity, String hint,
                                   ButtonClickListener cancel, ButtonClickListener confirm) {
        // The affirmative button reads the save string, so this generic confirm is worded for
        // saving, which showSaveConfirm relies on.
        NormalDialog.create(activity)
                .setContentText(hint)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.save)
                .setButton1Listener(cancel)
                .setButton2Listener(confirm)
                .show();
    }

    /**
     * 对话框 - 是否确定保存
     *
     * @param activity 所在Activity
     */
    public static void showSaveConfirm(Activity activity, ButtonClickListener cancel, ButtonClickListener confirm) {
        showConfirm(activity, "您有修改没有保存,是否需要保存?", cancel, confirm);
    }

    /**
     * 对话框 - 显示删除确认
     *
     * @param hint    提示内容
     */
    public static void showDeleteConfirm(Context context, String hint, ButtonClickListener delete, ButtonClickListener cancel) {
        // The delete listener goes on button 2 next to the delete text and cancel on button 1,
        // although the parameters list delete first.
        NormalDialog.create(context)
                .setContentText(hint)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.delete)
                .setButton1Listener(cancel)
                .setButton2Listener(delete)
                .show();
    }

    /**
     * 对话框 - 显示删除确认
     *
     * @param hint    提示内容
     */
    public static void showDeleteConfirm(Context context, Spanned hint, ButtonClickListener delete, ButtonClickListener cancel) {
        // Same button layout as the String overload, but the body is styled Spanned content set
        // through setContentSpanned.
        NormalDialog.create(context)
                .setContentSpanned(hint)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.delete)
                .setButton1Listener(cancel)
                .setButton2Listener(delete)
                .show();
    }

    /**
     * 创建对话框 - 设置隐藏按钮
     */
    public static NormalDialog createDialog(Context context, int content, int showLeft, int showRight) {
        NormalDialog dialog = NormalDialog.create(context);
        // The mapping is crossed: showLeft becomes button 2's text and showRight button 1's; a
        // value of 0 or below leaves that button unset, and content 0 leaves the body empty.
        if (showLeft > 0) {
            dialog.setButton2Text(showLeft);
        }
        if (showRight > 0) {
            dialog.setButton1Text(showRight);
        }
        if (content > 0) {
            dialog.setContent(content);
        }
        return dialog;
    }

    public static NormalDialog createDialog(Context context, String content, int showLeft, int showRight) {
        NormalDialog dialog = NormalDialog.create(context);
        if (showLeft > 0) {
            dialog.setButton2Text(showLeft);
        }
        if (showRight > 0) {
            dialog.setButton1Text(showRight);
        }
        // Null or empty content is skipped, so a dialog with only buttons can be built.
        if (!TextUtils.isEmpty(content)) {
            dialog.setContentText(content);
        }
        return dialog;
    }

    public static NormalDialog createSaveDialog(Context activity) {
        // The save string lands on button 2 and the not-save string on button 1, following
        // createDialog's crossed mapping; the caller must attach listeners before showing.
        return createDialog(activity, R.string.printer_edit_exit_warning, R.string.save, R.string.not_save);
    }

    public static void showConfirmDialog(Activity context, String message, ButtonClickListener left, ButtonClickListener right, boolean cancelOutside) {
        // The listener named left is bound to button 2 (confirm) and right to button 1 (cancel);
        // cancelOutside is passed to setCancelable2.
        NormalDialog.create(context).setContentText(message)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.sing_button_confirm)
                .setButton2Listener(left)
                .setButton1Listener(right)
                .setCancelable2(cancelOutside).show();
    }

    /**
     * 提示信息trueButton+取消按钮+对话框
     */
    public static void showViewDialog(Activity context, String content, View view, ButtonClickListener listener) {
        // Only the confirm button gets a listener; the cancel button has none here.
        NormalDialog.create(context).setContentText(content)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.sing_button_confirm)
                .setButton2Listener(listener)
                .setCustomView(view).show();
    }

    /**
     * 提示信息trueButton+取消按钮+对话框
     */
    public static void showViewConfirm(Activity context, String content, View view,
                                       ButtonClickListener right, ButtonClickListener left) {
        // Here right is bound to the confirm button 2 and left to the cancel button 1, the
        // opposite naming from showConfirmDialog.
        NormalDialog.create(context).setContentText(content)
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.sing_button_confirm)
                .setButton2Listener(right)
                .setButton1Listener(left)
                .setCustomView(view).show();
    }

    public static void showDialogWithDismiss(Context activity, String content, boolean cancelOutside, DialogInterface.OnDismissListener listener) {
        NormalDialog dialog = NormalDialog.create(activity);
        // A single confirm button with no click listener; the caller's only hook is the dismiss
        // listener.
        dialog.setContentText(content)
                .setButton2Text(R.string.sing_button_confirm)
                .setCancelable2(cancelOutside)
                .setOnDismissListener(listener);
        dialog.show();
    }
}
