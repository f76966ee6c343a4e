/*
 * Checks phone binding started from EPassportSDK.bindPhone for a signed-in account. An account
 * without a phone is expected to get BindPhoneActivity, and one with a phone RebindPhoneActivity,
 * which verifies the old number first and then the new one. The started intent is read off the
 * host's shadow and built into a real activity with Robolectric, and the bound number is confirmed
 * through server.mobileOf rather than only on screen.
 */
package com.meituan.epassport.modules.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.meituan.epassport.AccountTestBase;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BindPhoneTest extends AccountTestBase {

    @Test
    public void bindAPhoneToTheSignedInAccount() {
        server.addAccount("shop01", "Secret#2024", null);
        signIn("shop01", "Secret#2024");
        EPassportLoginActivity host = Robolectric.setupActivity(EPassportLoginActivity.class);
        EPassportSDK.getInstance().bindPhone(host);
        // The screen is started only after asynchronous work, so the test polls; peek leaves the
        // intent in place for getNextStartedActivity to consume on the next line.
        waitFor("the binding screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        type(activity, R.id.biz_tv_phone, "13700000003");
        click(activity, R.id.biz_btn_getCode);
        waitFor("the code to be sent", () -> server.lastCode("13700000003") != null);
        String code = server.lastCode("13700000003");

        // Whatever code the server sent, the typed one differs from it: 000000 becomes 111111,
        // anything else becomes 000000.
        type(activity, R.id.biz_tv_msgcode, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.biz_login_btn_mobile);
        waitForToast(activity.getString(R.string.bind_phone_failure_message));
        assertFalse(activity.isFinishing());
        // The rejected code must leave the account still without a phone on the server.
        assertNull(server.mobileOf("shop01"));

        type(activity, R.id.biz_tv_msgcode, code);
        click(activity, R.id.biz_login_btn_mobile);
        waitFor("the binding to finish", activity::isFinishing);
        assertEquals(activity.getString(R.string.bind_success), lastToast());
        assertEquals("13700000003", server.mobileOf("shop01"));
    }

    @Test
    public void rebindThePhoneAfterReadingTheCodeInAnotherApp() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        signIn("shop01", "Secret#2024");
        EPassportLoginActivity host = Robolectric.setupActivity(EPassportLoginActivity.class);
        EPassportSDK.getInstance().bindPhone(host);
        waitFor("the rebinding screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<RebindPhoneActivity> controller = Robolectric.buildActivity(RebindPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        RebindPhoneActivity activity = controller.get();

        click(activity, R.id.old_captcha_btn);
        waitFor("the old phone's code", () -> server.lastCode("13800000001") != null);
        // The user leaves for the messages app and comes back with the code.
        controller.pause().resume();
        // The code is typed only after the pause and resume, so the screen must keep its sent-code
        // state across them.
        type(activity, R.id.old_msg_edit, server.lastCode("13800000001"));
        click(activity, R.id.commit_btn);
        waitForToast(activity.getString(R.string.biz_mobile_verify_success));

        type(activity, R.id.new_phone_edit, "13700000003");
        click(activity, R.id.new_captcha_btn);
        waitFor("the new phone's code", () -> server.lastCode("13700000003") != null);
        controller.pause().resume();
        type(activity, R.id.new_msg_edit, server.lastCode("13700000003"));
        click(activity, R.id.commit_btn);
        // The screen finishing is not checked here; completion is judged by the server holding the
        // new number for the account.
        waitFor("the rebinding to finish", () -> "13700000003".equals(server.mobileOf("shop01")));
    }
}
