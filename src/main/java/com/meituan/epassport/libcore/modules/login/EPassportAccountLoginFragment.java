/*
 * Shows the account login form and exposes its tenant, user name and password as strings for the
 * screen hosting it. The three fields are looked up in onViewCreated, so the getters depend on the
 * view having been created; before that the fields are still null.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.theme.BizThemeManager;

public class EPassportAccountLoginFragment extends BaseFragment {


    private EditText mTenantTv;
    private EditText mUserNameTv;
    private EditText mPasswordTv;

    public EPassportAccountLoginFragment() {
        // Required empty public constructor
    }


    /**
     * Factory returning a new instance with no arguments set.
     */
    public static Fragment instance() {
        return new EPassportAccountLoginFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_account_login, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The theme decides whether the tenant row is shown; when it is hidden, the tenant field
        // is still bound and getTenantId still reads it.
        view.findViewById(R.id.tenant_container).setVisibility(BizThemeManager.THEME.isShowTenant() ? View.VISIBLE : View.GONE);
        mTenantTv = (EditText) view.findViewById(R.id.tenant);
        mUserNameTv = (EditText) view.findViewById(R.id.username);
        mPasswordTv = (EditText) view.findViewById(R.id.password);
    }

    public String getTenantId() {
        return ViewUtils.getText(mTenantTv);
    }

    public String getUserName() {
        return ViewUtils.getText(mUserNameTv);
    }


    public String getPassword() {
        return ViewUtils.getText(mPasswordTv);
    }


}
