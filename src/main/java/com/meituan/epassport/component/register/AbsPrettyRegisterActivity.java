/*
 * Shows RegisterFragment in its container and turns the fragment's agreement clicks and sign-up
 * results into calls on four abstract hooks that each subclass fills in.
 */
package com.meituan.epassport.component.register;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.view.MobileSignUpFragment;

/**
 * Sign-up screen opened from the pretty login screen: the SDK's mobile sign-up form with its
 * service and privacy agreement links. A subclass opens the agreements and decides what follows a
 * sign-up.
 */
public abstract class AbsPrettyRegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epassport_activity_register);
        // Runs only on first creation: after recreation the fragment manager restores the
        // fragment, and replacing it would drop its state. The commit runs at once and does not
        // throw if state is already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RegisterFragment())
                    .commitNowAllowingStateLoss();
        }
    }

    protected abstract void onPolicyClick();

    protected abstract void onPrivacyClick();

    protected abstract void onSuccess(User user);

    protected abstract void onFailure(Throwable throwable);

    /**
     * The sign-up form with the agreement row shown; it hands its links and its result to the host.
     */
    public static class RegisterFragment extends MobileSignUpFragment {

        /**
         * Null while the fragment is detached or shown by another activity; every forwarding call
         * then does nothing.
         */
        private AbsPrettyRegisterActivity host() {
            FragmentActivity activity = getActivity();
            return activity instanceof AbsPrettyRegisterActivity ? (AbsPrettyRegisterActivity) activity : null;
        }

        @Override
        protected boolean isVisibleProtocol() {
            // Always true, so the agreement row shows on this form.
            return true;
        }

        @Override
        protected void onPrivacyClick() {
            if (host() != null) {
                host().onPrivacyClick();
            }
        }

        @Override
        protected void onPolicyClick() {
            if (host() != null) {
                host().onPolicyClick();
            }
        }

        @Override
        public void signUpSuccess(User user) {
            // The base fragment handles the result first, then the host reacts, for example by
            // finishing.
            super.signUpSuccess(user);
            if (host() != null) {
                host().onSuccess(user);
            }
        }

        @Override
        public void signUpFailure(Throwable throwable) {
            // Same order as success: base handling first, then the host.
            super.signUpFailure(throwable);
            if (host() != null) {
                host().onFailure(throwable);
            }
        }
    }
}
