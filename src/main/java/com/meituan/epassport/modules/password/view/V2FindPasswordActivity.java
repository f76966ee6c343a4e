/*
 * Runs the recovery flow as an ordered list of fragments, chosen by the "launch_type" extra
 * (default 1), and shows one at a time in the container. Mode 1 verifies tenant and account, then
 * SMS, then resets the password. Mode 2 verifies SMS, lists accounts, then resets. Mode 3 verifies
 * SMS and lists accounts. Each fragment reports back through onNext or onFinish. onNext passes the
 * current step's map to the next step, and onFinish returns the map's login and part key as the
 * activity result.
 */
package com.meituan.epassport.modules.password.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.contract.FindPasswordBaseView;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.theme.BizThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 找回密码操作通路:  1、凭借验证码找回密码  2、找回账号，或找回多租户
 */
public class V2FindPasswordActivity extends BaseActivity implements OnStepCallBack {

    /**
     * Read from the intent before the title and the fragments, since both depend on it.
     */
    private int mMode = 1;
    private List<Fragment> mFragmentList;
    /**
     * Only onNext advances it, and it never passes the last fragment.
     */
    private int index = 0;//展示的fragment索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.v2_activity_find_password, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        // Order matters: initParams sets mMode for initView and initFragments, and showBiz needs
        // the filled list.
        initParams();
        initView();
        initFragments();

        showBiz();
    }

    private void initFragments() {

        mFragmentList = new ArrayList<>();

        // Every step gets this activity as its callback so it can drive navigation.
        switch (mMode) {

            case 1:
                VerifyTenantAndAccountFragment accountFragment = VerifyTenantAndAccountFragment.newInstance(mMode);
                accountFragment.setOnStepCallBack(this);
                mFragmentList.add(accountFragment);

                VerifySmsCodeForAccountFragment smsFragment = VerifySmsCodeForAccountFragment.newInstance(mMode);
                smsFragment.setOnStepCallBack(this);
                mFragmentList.add(smsFragment);

                ResetPasswordFragment passwordFragment = ResetPasswordFragment.newInstance(mMode);
                passwordFragment.setOnStepCallBack(this);
                mFragmentList.add(passwordFragment);
                break;

            case 2:
                VerifySmsFragment sms1Fragment = VerifySmsFragment.newInstance(mMode);
                sms1Fragment.setOnStepCallBack(this);
                mFragmentList.add(sms1Fragment);

                AccountInfoListFragment info1 = AccountInfoListFragment.newInstance(mMode);
                info1.setOnStepCallBack(this);
                mFragmentList.add(info1);

                ResetPasswordFragment password1Fragment = ResetPasswordFragment.newInstance(mMode);
                password1Fragment.setOnStepCallBack(this);
                mFragmentList.add(password1Fragment);
                break;

            case 3:
                VerifySmsFragment sms2Fragment = VerifySmsFragment.newInstance(mMode);
                sms2Fragment.setOnStepCallBack(this);
                mFragmentList.add(sms2Fragment);

                AccountInfoListFragment info2 = AccountInfoListFragment.newInstance(mMode);
                info2.setOnStepCallBack(this);
                mFragmentList.add(info2);
                break;
            default:
                break;
        }
    }

    private void showBiz() {
        // Closes the keyboard left open by the previous step's input before the next step appears.
        Utils.hideKeyboard(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The first step appears without animation. Later steps slide in from the right.
        if (index != 0) {
            ft.setCustomAnimations(R.anim.biz_in_from_right, R.anim.biz_out_to_left);
        }

        // Commits even when the state has already been saved, so a step change after a background
        // trip still goes through, at the risk of losing it on restore.
        ft.replace(R.id.container, mFragmentList.get(index), null).commitAllowingStateLoss();
    }

    private void initView() {
        setToolbarTitle(getTitleByMode());
    }

    private void initParams() {
        if (getIntent() != null) {
            mMode = getIntent().getIntExtra("launch_type", 1);
        }
    }

    /**
     * Mode 2 maps to the account-and-password title, mode 3 to the tenant title, and any other
     * value to the plain forgot-password title.
     */
    private int getTitleByMode() {
        int titleId;
        switch (mMode) {
            case 2:
                titleId = R.string.biz_forget_acc_pw;
                break;

            case 3:
                titleId = R.string.biz_forget_tenant;
                break;

            default:
                titleId = R.string.biz_forget_password;
        }

        return titleId;
    }

    @Override
    public void onNext() {
        // The map is taken before the index moves, so it comes from the step that just completed.
        Map<String, String> map = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();
        // At the last step the index stays put, so the same fragment gets its own map back and is
        // shown again.
        if (index < mFragmentList.size() - 1) {
            index++;
        }

        ((FindPasswordBaseView) mFragmentList.get(index)).setMap(map);

        showBiz();
    }

    @Override
    public void onFinish() {
        // Reads the map of the step that is showing, which holds the keys that earlier steps
        // filled in.
        Map<String, String> data = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();

        // 回传结果
        Intent intent = new Intent();
        // "tenant" carries the part key and "login" the login, as set by the account list or
        // earlier steps.
        intent.putExtra("tenant", data.get("part_key"));
        intent.putExtra("login", data.get("login"));
        this.setResult(Activity.RESULT_OK, intent);

        // Mode 3 only picks a tenant, so it closes right away with the result. The other modes
        // changed a password and confirm it.
        if (mMode == 3) {
            finish();
        } else { // 密码修改 弹窗提示

            // A globally registered forgot-password callback takes over the success handling.
            // Otherwise a dialog confirms and then closes the page.
            if (AccountGlobal.INSTANCE.mIForgotCallback != null) { //已被设置回调，交由回调处理
                AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(V2FindPasswordActivity.this);
            } else {//未被设置回调，弹窗提示后关闭页面
                SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder()
                        .setContent("修改成功,下次登录请使用新密码")
                        .setRightBtnText("我知道了")
                        .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                            @Override
                            public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                V2FindPasswordActivity.this.finish();
                            }

                            @Override
                            public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                            }
                        })
                        .build();
                // Not cancelable, so only the right button dismisses it and finishes the activity.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "FindPasswordSuccess");
            }
        }
    }
}
