/*
 * Collects a tenant name and an account name and passes them to the presenter's
 * sendSmsByTenantAndAccount. The tenant row is shown and required only when the theme's
 * isShowTenant is true. Otherwise the row is hidden, but its text, possibly empty, is still passed
 * along. The map created here goes to the presenter in onCreate, and onVerifySuccess advances the
 * flow through the OnStepCallBack.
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

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.presenter.VerifyTenantAndAccountPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyTenantAndAccountFragment extends BaseFragment implements VerifyTenantAndAccountContract.View {
    private InputClearText mTenantIct;
    private InputClearText mAccountIct;
    private Button mCommitButton;
    private VerifyTenantAndAccountPresenter mPresenter;
    private OnStepCallBack mOnStepCallBack;
    /**
     * Launch type from the arguments, defaulting to 1. With step index 0 it selects the tracking
     * page id and cid, the same index the phone-based step uses.
     */
    private int mMode = 1;
    /**
     * Passed to the presenter in onCreate. setMap later replaces only this field, not the object
     * already given to the presenter.
     */
    private Map<String, String> mMap = new HashMap<>();

    public VerifyTenantAndAccountFragment() {
        // Required empty public constructor
    }


    public static VerifyTenantAndAccountFragment newInstance(int type) {
        VerifyTenantAndAccountFragment verifyTenantAndAccountFragment = new VerifyTenantAndAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", type);
        verifyTenantAndAccountFragment.setArguments(bundle);
        return verifyTenantAndAccountFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // The mode and the map must both be settled before the presenter is built.
        mPresenter = new VerifyTenantAndAccountPresenter(this, mMode, mMap);
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verfiy_tenant_and_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTenantIct = (InputClearText) view.findViewById(R.id.tenant_ict);
        mAccountIct = (InputClearText) view.findViewById(R.id.account_ict);
        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // The divider and the container are hidden together, so no empty tenant row or stray
        // separator remains.
        if (!BizThemeManager.THEME.isShowTenant()) {
            view.findViewById(R.id.tenant_divider).setVisibility(View.GONE);
            view.findViewById(R.id.tenant_container).setVisibility(View.GONE);
        }
        mCommitButton.setOnClickListener(v -> {
            String tenantName = mTenantIct.getText().toString();
            String accountName = mAccountIct.getText().toString();
            // The account is checked before the tenant, so an empty account is reported first.
            if (TextUtils.isEmpty(accountName)) {
                ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_acc));
                return;
            }

            // The theme is read again at click time, so the tenant is required only while the row
            // is shown. An empty tenant passes when the row is hidden.
            if (BizThemeManager.THEME.isShowTenant() && TextUtils.isEmpty(tenantName)) {
                ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_num));
                return;
            }

            // Both names are passed as typed, without trimming.
            mPresenter.sendSmsByTenantAndAccount(tenantName, accountName);
        });
    }

    @Override
    public void onVerifySuccess() {
        // Without a step callback, a successful result does nothing here.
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
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode, 0));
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
