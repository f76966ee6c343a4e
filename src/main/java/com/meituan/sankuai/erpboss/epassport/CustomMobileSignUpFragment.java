/*
 * A sign-up fragment that always shows the agreement links and opens the service and privacy
 * agreements in a webview, using URLs built from the app server address.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.os.Bundle;

import com.meituan.epassport.modules.signup.view.MobileSignUpFragment;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

public class CustomMobileSignUpFragment extends MobileSignUpFragment {
    /**
     * Passes the given text in as the loginBtnTxt argument.
     */
    public static CustomMobileSignUpFragment newInstance(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("loginBtnTxt", str);
        CustomMobileSignUpFragment mobileSignUpFragment = new CustomMobileSignUpFragment();
        mobileSignUpFragment.setArguments(bundle);
        return mobileSignUpFragment;
    }

    @Override
    protected void onPolicyClick() {
        // Clicks that arrive while the fragment has no activity are ignored, because the webview
        // schema needs an activity to launch from.
        if (getActivity() == null) {
            return;
        }
        String url = AppConfig2.buildServerUrl("/common/agreement/protocol_service");

        SchemaManager.INSTANCE.executeWebviewSchema(getActivity(), url);
    }

    @Override
    protected void onPrivacyClick() {
        if (getActivity() == null) {
            return;
        }
        String url = AppConfig2.buildServerUrl("/common/agreement/protocol_privacy");

        SchemaManager.INSTANCE.executeWebviewSchema(getActivity(), url);
    }

    @Override
    protected boolean isVisibleProtocol() {
        // Always reports the protocol as visible.
        return true;
    }
}
