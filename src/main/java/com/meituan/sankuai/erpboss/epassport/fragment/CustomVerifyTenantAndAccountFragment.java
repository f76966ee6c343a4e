/*
 * A verification step that collects a tenant and an account name and hides the tenant row when the
 * theme says not to show it. It validates the input, runs an account brand lookup, and then asks
 * VerifyTenantAndAccountPresenter to send an SMS for that tenant and account. Success comes back
 * through onVerifySuccess, which advances the host flow via the OnStepCallBack. The presenter and
 * the shared map are created in onCreate, views and the commit listener in onViewCreated, and page
 * statistics bracket onStart and onStop using ids derived from launchType.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.presenter.VerifyTenantAndAccountPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.AccountBrandUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomVerifyTenantAndAccountFragment extends BaseFragment implements
        VerifyTenantAndAccountContract.View {

    private VerifyTenantAndAccountPresenter presenter;
    /**
     * This is the same instance the presenter receives in onCreate; setMap afterwards replaces
     * only this fragment's reference.
     */
    private Map<String, String> map = new HashMap<>();


    private InputClearText tenantInput;
    private InputClearText accountInput;
    private Button commitButton;

    /**
     * 步骤
     */
    private int launchType = 1;

    /**
     * 回调
     */
    private OnStepCallBack stepCallBack;

    public CustomVerifyTenantAndAccountFragment() {
    }

    /**
     * launchType is stored in the arguments so a recreated fragment reads the same value in
     * onCreate.
     */
    public static CustomVerifyTenantAndAccountFragment newInstance(int launchType) {
        CustomVerifyTenantAndAccountFragment fragment = new CustomVerifyTenantAndAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key falls back to 1, the same as having no arguments at all.
            launchType = getArguments().getInt("launch_type", 1);
        }

        presenter = new VerifyTenantAndAccountPresenter(this, launchType, map);

        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(launchType, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verfiy_tenant_and_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tenantInput = view.findViewById(R.id.tenant_ict);
        accountInput = view.findViewById(R.id.account_ict);
        commitButton = view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

        // When the theme hides the tenant, both its container and its divider are removed from
        // layout with GONE.
        if(!BizThemeManager.THEME.isShowTenant()){
            view.findViewById(R.id.tenant_divider).setVisibility(View.GONE);
            view.findViewById(R.id.tenant_container).setVisibility(View.GONE);
        }

        commitButton.setOnClickListener(view1 -> {
            String tenant = tenantInput.getText().toString();
            String account = accountInput.getText().toString();

            // The account is checked first, so with both fields empty only the account toast
            // appears.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_acc));
                return;
            }
            // The tenant is required only when the theme shows it. When hidden, its current text,
            // possibly empty, is still passed on.
            if (BizThemeManager.THEME.isShowTenant() && TextUtils.isEmpty(tenant)) {
                ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_num));
                return;
            }
            // Progress is shown before the asynchronous brand lookup. The SMS is sent only from
            // its callback, which ignores the result b.
            showProgress(true);
            AccountBrandUtils.fetchAccountBrand(tenant,account,b -> {
                presenter.sendSmsByTenantAndAccount(tenant,account);
            });
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(launchType, 0),
                FindPasswordConst.getCid(launchType, 0));
    }


    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(launchType, 0),
                FindPasswordConst.getCid(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after onCreate, hence the null check.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onVerifySuccess() {
        // With no callback set, success is silently dropped.
        if (stepCallBack != null) {
            stepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Map<String, String> getMap() {
        return this.map;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack callBack) {
        this.stepCallBack = callBack;
    }
}
