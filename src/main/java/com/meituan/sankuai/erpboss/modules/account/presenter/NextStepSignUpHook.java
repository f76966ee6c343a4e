/*
 * Relabels the sign-up button to 下一步 after the default text change runs; the success and failure
 * callbacks do nothing.
 */
package com.meituan.sankuai.erpboss.modules.account.presenter;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;

/**
 * 将注册按钮文案改为“下一步”
 */
public class NextStepSignUpHook extends EpassportSignUpHook {

    @Override
    public void onSuccess(FragmentActivity activity, User user) {

    }

    @Override
    public void onFailure(FragmentActivity activity, Throwable e) {

    }

    @Override
    public void onChangeButtonText(Button button) {
        // The default text change runs first, so the label set below is the one that stays.
        super.onChangeButtonText(button);
        button.setText("下一步");
    }

}
