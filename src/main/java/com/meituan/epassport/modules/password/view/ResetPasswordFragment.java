/*
 * Last step of the password flow. It accepts a new password, checks it, adds it to the shared
 * request map under "newpassword", and asks the presenter to reset. The presenter reports success
 * through resetSuccess, which logs an event for modes 1 and 2 and then tells the host to finish.
 * The mode comes from "launch_type", default 1, and onStart and onStop bracket statistics for step
 * 2.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.modules.password.presenter.ResetPasswordPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Map;

/**
 * 找回密码，输入新密码
 */
public class ResetPasswordFragment extends BaseFragment implements ResetPasswordConstract.View {

    private int mMode = 1;
    private OnStepCallBack mOnStepCallBack;
    private Map<String, String> mMap;
    /**
     * Created in onCreate and released in onDestroy.
     */
    private ResetPasswordPresenter mPresenter;
    private PrettyPasswordInputText mNewPasswordIct;

    public static ResetPasswordFragment newInstance(int mode) {

        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        mPresenter = new ResetPasswordPresenter(this);

        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNewPasswordIct = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        View commitBtn = view.findViewById(R.id.commit_btn);
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // The button is enabled only for lengths 8 to 20 inclusive. For example, 7 characters
        // disables it and 20 enables it. The pattern check happens on click.
        mNewPasswordIct.addTextChangeWatcher((s) -> {

            boolean enable = s.length() >= 8 && s.length() <= 20;
            commitBtn.setEnabled(enable);

        });

        commitBtn.setOnClickListener(v -> {
            // With no map from the previous step, a click does nothing.
            if (mMap != null) {
                String newPassword = mNewPasswordIct.getText().toString();
                // A password of valid length can still fail this check. It then gets a toast, and
                // the map and presenter are left untouched.
                if (RegularUtils.isNewPassword(newPassword)) {
                    mMap.put("newpassword", newPassword);
                    mPresenter.resetPassword(mMap);
                } else {

                    ToastUtil.show(getContext(), getString(R.string.biz_sign_up_password));
                }
            }
        });
    }

    @Override
    public void resetSuccess() {

        //记录修改密码成功事件
        if (mOnStepCallBack != null) {
            // Only modes 1 and 2 log an event, with an event id chosen by mode. The whole block,
            // stats included, is skipped when no callback is set.
            if (mMode == 1 || mMode == 2) {
                StatUtil.onView(FindPasswordConst.getPageId(mMode, 2)
                        , FindPasswordConst.getCid(mMode, 2)
                        , mMode == 1 ? "b_0kxsp3ib"
                                : "b_pjocosgo"
                );
            }
            // Hands control to the host, which reads this fragment's map to build its result.
            mOnStepCallBack.onFinish();
        }
    }

    @Override
    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack callBack) {

        mOnStepCallBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 2), FindPasswordConst.getCid(mMode, 2));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 2), FindPasswordConst.getCid(mMode, 2));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
