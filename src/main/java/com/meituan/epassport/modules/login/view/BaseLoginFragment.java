/*
 * Base fragment for login pages. It forwards login results to the login callback registered in
 * AccountGlobal, and it runs the weak-password change flow. loginSuccess and loginFailure look up
 * that callback on every call and show a toast when none is registered. redirectToChangePwd
 * records a behavior code and opens ChangePwdActivity for a result. onActivityResult then uses
 * that code to choose one of three outcomes: finish the login, report an account verification, or
 * report an account add. The code survives recreation through the saved instance state.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;

public class BaseLoginFragment extends BaseFragment {

    /**
     * Request code that links the ChangePwdActivity result back to onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int REQUEST_WEAK_PASSWORD = 1000;

    /**
     * The pager adapter sets this on each page it instantiates; subclasses read it when the login
     * button is pressed.
     */
    protected EPassportSDK.LoginBtnClickListener mLoginBtnClickListener;

    public void setLoginBtnClickListener(final EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        mLoginBtnClickListener = loginBtnClickListener;
    }

    public void loginSuccess(final User user) {
        final EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback == null) {
            ToastUtil.show(getActivity(), "登录失败,请稍后重试");
        } else {
            loginCallback.onLoginSuccess(getActivity(), user);
        }
    }

    public void loginFailure(Throwable e) {
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback == null) {
            ToastUtil.show(getActivity(), "登录失败,请稍后重试");
        } else {
            // The raw throwable goes through BizExceptionHandler before the callback sees it.
            loginCallback.onLoginFailure(getActivity(), BizExceptionHandler.handleException(e));
        }
    }

    // 跳转修改密码页面
    public void redirectToChangePwd(int behavior) {
        // Stored before starting the activity because onActivityResult reads it to pick which hook
        // to notify; it is kept in this field and in the saved instance state.
        this.mBehavior = behavior;
        Intent intent = new Intent(getContext(), ChangePwdActivity.class);
        intent.putExtra("from_weak_pw", true);
        startActivityForResult(intent, REQUEST_WEAK_PASSWORD);
    }

    public void forgetAccOrPwd() {
        FindAccountChoiceDialog.showDialog(getFragmentManager());
    }

    /**
     * 0 finishes the login, 1 reports a verify-user success and 2 reports an account-add success;
     * any other value makes onActivityResult do nothing.
     */
    private int mBehavior = 0;

    private static final String KEY_BEHAVIOR = "weak_pw_behavior";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key leaves the code
            // at 0.
            mBehavior = savedInstanceState.getInt(KEY_BEHAVIOR, mBehavior);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_BEHAVIOR, mBehavior);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data is dropped even when it is RESULT_OK, so ChangePwdActivity
        // must return an Intent for any hook to run.
        if (data == null) {
            return;
        }
        // 弱密码用户成功设置了新密码
        if (requestCode == REQUEST_WEAK_PASSWORD && resultCode == Activity.RESULT_OK) {
            if (mBehavior == 0) {
                // Clears the persisted weak-password flag, then reports success with the user read
                // back from persistence rather than a passed-in User.
                BizPersistUtil.changeIsWeakPassword(getContext(), 0);
                final EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
                if (loginCallback == null) {
                    ToastUtil.show(getActivity(), "登录失败,请稍后重试");
                } else {
                    loginCallback.onLoginSuccess(getActivity(), BizPersistUtil.getUser(getContext()));
                }
            } else if (mBehavior == 1) {
                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifySuccess(getActivity(), BizPersistUtil.getUser(getContext()));
            } else if (mBehavior == 2) {
                EpassportPlugins.getInstance().getEpassportAccountaddHook().onSuccess(getActivity(), BizPersistUtil.getUser(getContext()));
            }
        }
    }
}
