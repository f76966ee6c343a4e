/*
 * Registers a new account from EPassportSDK.signUp: phone and SMS code first, then account name
 * and password on the same SignUpActivity with its one commit button. The result is checked three
 * ways: the User passed to the success callback, the login BizPersistUtil saved and the password
 * the server stored.
 */
package com.meituan.epassport.modules.signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.AccountTestBase;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AccountTestBase {

    @Test
    public void signUpWithAVerifiedPhone() {
        // Filled by the success callback; waitFor polls it because the callback fires only after
        // the server replies.
        List<User> signedUp = new ArrayList<>();
        // Started from the sign-in screen, as its register link does.
        EPassportLoginActivity host = Robolectric.setupActivity(EPassportLoginActivity.class);
        EPassportSDK.getInstance().signUp(host, new EPassportSDK.ISignUpCallback() {
            @Override
            public void onSignUpSuccess(FragmentActivity activity, User user) {
                signedUp.add(user);
            }

            // Left empty, so a failure shows up only as a timeout in the waitFor below.
            @Override
            public void onSignUpFailure(FragmentActivity activity, Throwable e) {
            }
        });
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        type(activity, R.id.phone_edit, "13900000002");
        click(activity, R.id.captcha_btn);
        waitForToast(activity.getString(R.string.biz_send_sms_success));
        String code = server.lastCode("13900000002");

        // The wrong code is chosen to differ from the sent one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(activity, R.id.msg_edit, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.commit_btn);
        waitForToast("验证码不正确");

        type(activity, R.id.msg_edit, code);
        click(activity, R.id.commit_btn);
        waitForToast(activity.getString(R.string.biz_mobile_verify_success));

        type(activity, R.id.account_edit, "newshop");
        type(activity, R.id.password_edit, "Fresh#2024");
        click(activity, R.id.commit_btn);
        waitFor("the sign-up to finish", () -> !signedUp.isEmpty());
        assertEquals("newshop", signedUp.get(0).getLogin());
        // The new account must also be saved as the signed-in login, not only passed to the
        // callback.
        assertEquals("newshop", BizPersistUtil.getLogin(activity));
        assertEquals("Fresh#2024", server.passwordOf("newshop"));
    }
}
