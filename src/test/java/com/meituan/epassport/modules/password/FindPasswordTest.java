/*
 * Walks the forgotten-password flow from EPassportSDK.forgetAccount: account name, then the SMS
 * code sent to the account's phone, then a new password. The one commit button advances every
 * step. Success is read from the password the server stores.
 */
package com.meituan.epassport.modules.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.meituan.epassport.AccountTestBase;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindPasswordTest extends AccountTestBase {

    @Test
    public void resetAForgottenPasswordWithACodeSentToTheAccountsPhone() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        EPassportLoginActivity host = Robolectric.setupActivity(EPassportLoginActivity.class);
        EPassportSDK.getInstance().forgetAccount(host);
        FindPassWordActivity activity = Robolectric.buildActivity(FindPassWordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        type(activity, R.id.account_edit, "shop01");
        click(activity, R.id.commit_btn);
        // The code step is recognised by the masked phone in captcha_phone: 13800000001 shows as
        // 138****0001, with its middle four digits hidden.
        waitFor("the code step", () -> ((TextView) activity.findViewById(R.id.captcha_phone)).getText().toString().contains("138****0001"));
        String code = server.lastCode("13800000001");

        // The typed code always differs from the sent one, so this commit must be refused and the
        // step kept.
        type(activity, R.id.captcha_edit, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.commit_btn);
        waitForToast("验证码不正确");

        type(activity, R.id.captcha_edit, code);
        click(activity, R.id.commit_btn);
        waitForToast(activity.getString(R.string.biz_mobile_verify_success));

        // The app's part type lets only letters, digits and "_" into the new password.
        type(activity, R.id.reset_password, "Renewed_2024");
        click(activity, R.id.commit_btn);
        // The flow ends in a dialog fragment tagged FindPasswordSuccess rather than by finishing
        // the screen.
        waitFor("the done dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("FindPasswordSuccess") != null);
        assertEquals("Renewed_2024", server.passwordOf("shop01"));
    }
}
