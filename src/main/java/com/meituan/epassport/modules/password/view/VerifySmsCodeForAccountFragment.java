/*
 * Runs the SMS-code step of the account-based flow. When the view is built, it starts the resend
 * countdown and asks the presenter for a masked mobile number to show in the hint. On commit, it
 * adds the typed code to the shared map and passes the map to the presenter. The presenter reports
 * back through onSendSms, onRequestMaskMobile and onVerifySuccess, and the last of these moves the
 * flow on through the OnStepCallBack. The map is not created here, so setMap must supply it before
 * onViewCreated, because both the mask request and the commit handler use it.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.modules.password.presenter.VerifySmsCodeForAccountPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Map;

public class VerifySmsCodeForAccountFragment extends BaseFragment implements VerifySmsCodeForAccountContract.View {
    private TextView mHintTv;
    private InputClearText mSmsCodeIct;
    private CountdownButton mCountdownButton;
    private Button mCommitBtn;
    private VerifySmsCodeForAccountPresenter mPresenter;
    private OnStepCallBack mOnStepCallBack;
    /**
     * Request map shared with the other steps and supplied only by setMap. It is null until then,
     * and the commit handler writes sms_code into it.
     */
    private Map<String, String> mMap;
    /**
     * Launch type read from the arguments. It stays 1 when there are no arguments or no
     * launch_type key, and together with the step index 1 it selects the page id and cid used for
     * tracking.
     */
    private int mMode = 1;

    public VerifySmsCodeForAccountFragment() {
        // Required empty public constructor
    }


    /**
     * The type goes into the arguments bundle so that it is still present when the system
     * recreates the fragment through its empty constructor.
     */
    public static VerifySmsCodeForAccountFragment newInstance(int type) {
        VerifySmsCodeForAccountFragment verifySmsCodeForAccountFragment = new VerifySmsCodeForAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", type);
        verifySmsCodeForAccountFragment.setArguments(bundle);
        return verifySmsCodeForAccountFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // The presenter must exist before onViewCreated, because the click listeners and the mask
        // request there call it.
        mPresenter = new VerifySmsCodeForAccountPresenter(this);
        // Uses the same page id that onStart and onStop later report, with step index 1.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verify_sms_for_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHintTv = (TextView) view.findViewById(R.id.hint_tv);
        mSmsCodeIct = (InputClearText) view.findViewById(R.id.sms_code_ict);
        mCountdownButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        // The ticker starts as soon as the view exists, so the resend button begins in its
        // counting state. The completion listener re-enables the button when the count ends.
        mCountdownButton.startTicker();
        mCountdownButton.setCompletionListener(() -> mCountdownButton.setButtonEnabled());
        // Resend passes the whole map to the presenter. onSendSms restarts the ticker when the
        // presenter reports a send.
        mCountdownButton.setOnClickListener(v -> mPresenter.sendSmsForAccount(mMap));
        mCommitBtn = (Button) view.findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mCommitBtn.setOnClickListener(v -> {
            String sms = mSmsCodeIct.getText().toString();
            // An empty code shows a toast and returns without calling the presenter.
            if (TextUtils.isEmpty(sms)) {
                ToastUtil.show(getContext(), getString(R.string.sms_captcha));
                return;
            }
            // Writes into the shared map object, so later steps see the code. A repeated commit
            // overwrites the previous sms_code.
            mMap.put("sms_code", sms);
            mPresenter.verifySmsCode(mMap);
        });
        // Called after mHintTv is bound, so onRequestMaskMobile has a view to fill.
        mPresenter.requestMaskMobile(mMap);
    }

    @Override
    public void onSendSms() {
        mCountdownButton.startTicker();
    }

    @Override
    public void onRequestMaskMobile(String mobile) {
        mHintTv.setText(getString(R.string.biz_phone_captcha, mobile));
    }

    @Override
    public void onVerifySuccess() {
        // Without a step callback, a successful check does nothing here.
        if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void setMap(Map<String, String> map) {
        this.mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack onStepCallBack) {
        mOnStepCallBack = onStepCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1),FindPasswordConst.getCid(mMode,1));
    }
    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1),FindPasswordConst.getCid(mMode,1));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if onCreate never ran, so the check avoids calling onDestroy on
        // a missing presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
