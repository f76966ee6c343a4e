/*
 * Runs a password or tenant recovery wizard as a fixed list of step fragments, shown one at a time
 * in R.id.container. The launch_type extra sets the mode, and the mode decides both the toolbar
 * title and which steps are built; every step reports back to this activity as its OnStepCallBack.
 * On onNext, the current step's key/value map is handed to the next step before that step is
 * shown, so data gathered early moves forward. onFinish returns tenant and login to the caller,
 * then closes either at once or through a callback or a confirmation dialog.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.contract.FindPasswordBaseView;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.view.AccountInfoListFragment;
import com.meituan.epassport.modules.password.view.ResetPasswordFragment;
import com.meituan.epassport.modules.password.view.VerifySmsCodeForAccountFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.fragment.CustomVerifySmsFragment;
import com.meituan.sankuai.erpboss.epassport.fragment.CustomVerifyTenantAndAccountFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomFindPasswordActivity extends BaseActivity implements OnStepCallBack {
    /**
     * Launch mode from the launch_type extra: mode 1 starts with tenant and account verification,
     * while modes 2 and 3 start with SMS verification.
     */
    private int mMode = 1; // 默认适用商家和账号找回密码

    private List<Fragment> mFragmentList;
    /**
     * Position of the visible step in mFragmentList; it only moves forward and stops at the last
     * entry.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.v2_activity_find_password, true);

        showBackButton();

        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());

        // The parameters must be read before initView and initFragments, because both the title
        // and the step list depend on mMode.
        initParams();

        initView();

        initFragments();

        showBiz();
    }

    /**
     * Builds the steps for mMode, each created with the same mode and wired back to this activity;
     * for example, mode 2 gives SMS verify, then the account list, then password reset.
     */
    private void initFragments() {
        mFragmentList = new ArrayList<>();
        switch (mMode) {
            case 1:
                CustomVerifyTenantAndAccountFragment verifyTenantAndAccountFragment =
                        CustomVerifyTenantAndAccountFragment.newInstance(mMode);
                verifyTenantAndAccountFragment.setOnStepCallBack(this);

                mFragmentList.add(verifyTenantAndAccountFragment);

                VerifySmsCodeForAccountFragment verifySmsCodeForAccountFragment =
                        VerifySmsCodeForAccountFragment
                                .newInstance(mMode);
                verifySmsCodeForAccountFragment.setOnStepCallBack(this);
                mFragmentList.add(verifySmsCodeForAccountFragment);

                ResetPasswordFragment resetPasswordFragment = ResetPasswordFragment.newInstance(mMode);
                resetPasswordFragment.setOnStepCallBack(this);
                mFragmentList.add(resetPasswordFragment);
                break;
            case 2:
                CustomVerifySmsFragment verifySmsFragment =
                        CustomVerifySmsFragment.newInstance(mMode);
                verifySmsFragment.setOnStepCallBack(this);
                mFragmentList.add(verifySmsFragment);

                AccountInfoListFragment accountInfoListFragment =
                        AccountInfoListFragment.newInstance(mMode);
                accountInfoListFragment.setOnStepCallBack(this);
                mFragmentList.add(accountInfoListFragment);

                ResetPasswordFragment resetPasswordFragment1 =
                        ResetPasswordFragment.newInstance(mMode);
                resetPasswordFragment1.setOnStepCallBack(this);
                mFragmentList.add(resetPasswordFragment1);
                break;
            // Mode 3 stops after two steps with no password reset; onFinish handles this mode on
            // its own path and closes at once.
            case 3:
                CustomVerifySmsFragment verifyCustomVerifySmsFragment =
                        CustomVerifySmsFragment.newInstance(mMode);
                verifyCustomVerifySmsFragment.setOnStepCallBack(this);
                mFragmentList.add(verifyCustomVerifySmsFragment);

                AccountInfoListFragment verifyAccountInfoListFragment =
                        AccountInfoListFragment.newInstance(mMode);
                verifyAccountInfoListFragment.setOnStepCallBack(this);
                mFragmentList.add(verifyAccountInfoListFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the step at index into R.id.container in place of whatever is there, hiding the
     * keyboard first so it does not stay over the new step.
     */
    private void showBiz() {
        Utils.hideKeyboard(this);
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        // Only forward moves past the first step slide in from the right; the first step appears
        // without animation.
        if (index != 0) {
            transaction.setCustomAnimations(R.anim.biz_in_from_right, R.anim.biz_out_to_left);
        }
        // commitAllowingStateLoss lets the swap go ahead even after the activity's state has been
        // saved, though that change may then not be restored.
        transaction.replace(R.id.container, mFragmentList.get(index), null)
                .commitAllowingStateLoss();
    }

    private void initView() {
        setToolbarTitle(getTitleByMode());
    }

    private void initParams() {
        // With no intent or no extra, mMode stays 1.
        if (null != getIntent()) {
            mMode = getIntent().getIntExtra("launch_type", 1);
        }
    }

    /**
     * Modes 2 and 3 have their own titles; mode 1 and any other value fall back to
     * biz_forget_password.
     */
    private @StringRes
    int getTitleByMode() {
        switch (mMode) {
            case 2:
                return R.string.biz_forget_acc_pw;
            case 3:
                return R.string.biz_forget_tenant;
            default:
                return R.string.biz_forget_password;
        }
    }

    /**
     * Moves one step forward and carries the current step's map along; for example, with 3 steps
     * at index 0, the map goes to step 1. At the last index the index stays the same, so that step
     * gets its own map back and is shown again.
     */
    @Override
    public void onNext() {
        Map<String, String> map = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();
        if (index < mFragmentList.size() - 1) {
            index++;
        }
        ((FindPasswordBaseView) mFragmentList.get(index)).setMap(map);
        showBiz();
    }

    @Override
    public void onFinish() {
        // Every step must implement FindPasswordBaseView. The result comes from the current step's
        // map, with part_key returned as tenant and login as login.
        Map<String, String> map = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();
        Intent data = new Intent();
        data.putExtra("tenant", map.get("part_key"));
        data.putExtra("login", map.get("login"));
        // -1 is Activity.RESULT_OK.
        setResult(-1, data);
        if (mMode == 3) {
            finish();
        } else {
            // A globally registered forgot-password callback takes over completion; without one, a
            // dialog confirms the new password and closes the activity once it is acknowledged.
            if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
                AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
            } else {
                SimpleDialogFragment
                        resetFail
                        = new SimpleDialogFragment.Builder()
                        .setContent("修改成功,下次登录请使用新密码")
                        .setRightBtnText("我知道了")
                        .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                            @Override
                            public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                finish();
                            }

                            @Override
                            public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                            }
                        })
                        .build();
                // The dialog cannot be cancelled, so only the right button dismisses it and
                // finishes the activity; the left button does nothing.
                resetFail.setCancelable(false);
                resetFail.show(getSupportFragmentManager(), "FindPasswordSuccess");
            }
        }
    }
}
