/*
 * Mobile sign-up fragment that hides the protocol section and can prefill the phone field with a
 * number handed in before its view exists. It can also hide the commit button once the view has
 * been created.
 */
package com.components.erp.lib.waimai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.modules.signup.view.MobileSignUpFragment;
import com.sankuai.erp.settle.lib.R;

public class CustomMobileSignUpFragment extends MobileSignUpFragment {

    private String phone;
    private EditText phoneEdit;
    private Button commitButton;

    /**
     * Puts the button text into the arguments bundle under loginBtnTxt, which the framework keeps
     * when the fragment is re-created.
     */
    public static CustomMobileSignUpFragment newInstance2(String loginBtnTxt) {
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        CustomMobileSignUpFragment fragment = new CustomMobileSignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isVisibleProtocol() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = view.findViewById(R.id.phone_edit);
        commitButton = view.findViewById(R.id.commit_btn);
        // setPhone has to run before onViewCreated to have any effect. Only the first 11
        // characters are used, so a 12-character value keeps its first 11, and anything shorter is
        // ignored.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            phoneEdit.setText(phone.substring(0, 11));
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Must be called after onViewCreated; before that, commitButton has not been looked up.
     */
    public void hideCommitButton() {
        commitButton.setVisibility(View.GONE);
    }
}
