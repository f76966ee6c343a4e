/*
 * Fills the sign-up hooks with no-ops except success, which finishes the activity.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.modules.login.model.User;

/**
 * The sign-up screen used when the login screen names none: it has no agreement pages to open and
 * closes once the account is signed up.
 */
public class DefaultRegisterActivity extends AbsPrettyRegisterActivity {

    @Override
    protected void onPolicyClick() {
    }

    @Override
    protected void onPrivacyClick() {
    }

    @Override
    protected void onSuccess(User user) {
        finish();
    }

    /**
     * Failure keeps the screen open, so the form can be sent again.
     */
    @Override
    protected void onFailure(Throwable throwable) {
    }
}
