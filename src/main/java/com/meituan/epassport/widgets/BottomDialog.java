/*
 * A dialog pinned to the bottom of the window at full width, with two recovery actions and a
 * cancel action inflated from a layout. A recovery click first looks up the FragmentActivity that
 * hosts the clicked view and does nothing if there is none. After that, an optional
 * OnActionClickListener can claim the click by returning true, and then the dialog only closes.
 * Otherwise the SDK's recovery flow starts, the plugin's login hook is told, and the dialog
 * closes. The listener is read at click time, so it can be set before or after the dialog is
 * shown.
 */
package com.meituan.epassport.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;

public class BottomDialog extends Dialog {

    private TextView forgetAccountTextView;
    private TextView forgetPasswordTextView;
    private TextView cancelTextView;

    /**
     * Optional; while it is null every recovery click takes the built-in SDK path.
     */
    private OnActionClickListener mOnActionClickListener;

    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.pretty_bottom_dialog, null);
        setContentView(view);
        initView(view);
        // Runs in onCreate, after the content view is set, so the bottom gravity and full-width
        // layout are applied when the dialog is first created.
        setBottom();
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    private void initView(View view) {
        forgetAccountTextView = (TextView) view.findViewById(R.id.pretty_forget_account);
        forgetPasswordTextView = (TextView) view.findViewById(R.id.pretty_forget_password);
        cancelTextView = (TextView) view.findViewById(R.id.pretty_cancel);
        initAction();
    }

    private void initAction() {
        forgetAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = ViewUtils.getActivityFromView(v);
                if (activity == null) {
                    return;
                }
                // The pretty_forget_account view asks the listener's onForgotPassword. True means
                // the caller has handled it, so the SDK call and plugin hook are skipped and the
                // dialog just closes.
                if (mOnActionClickListener != null && mOnActionClickListener.onForgotPassword()) {
                    dismissExternal();
                } else {
                    // Built-in path: starts the SDK's account recovery for the resolved activity
                    // and reports the click to the plugin hook before the dialog closes.
                    EPassportSDK.getInstance().v2ForgetAccount(activity);
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onAccountForgetClick(activity);
                    dismissExternal();
                }
            }
        });
        forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = ViewUtils.getActivityFromView(v);
                if (activity == null) {
                    return;
                }
                // The pretty_forget_password view asks onForgotAccountAndPassword; as above, true
                // skips the SDK and plugin calls.
                if (mOnActionClickListener != null && mOnActionClickListener.onForgotAccountAndPassword()) {
                    dismissExternal();
                } else {
                    EPassportSDK.getInstance().v2ForgetAccountAndPassword(activity);
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordForgetClick(activity);
                    dismissExternal();
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExternal();
            }
        });
    }

    private void setBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Showing an already visible dialog does nothing, so the call can be repeated.
     */
    public void showExternal() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Dismissing a hidden dialog does nothing; every click handler above ends here.
     */
    public void dismissExternal() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Each method returns true when it has handled the click itself, and false to let the dialog
     * run the SDK flow.
     */
    public interface OnActionClickListener {
        // 处理逻辑返回true不要走内部逻辑
        // 忘记密码
        boolean onForgotPassword();

        // 忘记账号和密码
        boolean onForgotAccountAndPassword();
    }
}
