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

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindPhoneTest extends AccountTestBase {

    @Test
    public void bindAPhoneToTheSignedInAccount() {
        server.addAccount("shop01", "Secret#2024", null);
        signIn("shop01", "Secret#2024");
        EPassportLoginActivity host = Robolectric.setupActivity(EPassportLoginActivity.class);
        EPassportSDK.getInstance().bindPhone(host);
        waitFor("the binding screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        type(activity, R.id.biz_tv_phone, "13700000003");
        click(activity, R.id.biz_btn_getCode);
        waitFor("the code to be sent", () -> server.lastCode("13700000003") != null);
        String code = server.lastCode("13700000003");

        type(activity, R.id.biz_tv_msgcode, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.biz_login_btn_mobile);
        waitForToast(activity.getString(R.string.bind_phone_failure_message));
        assertFalse(activity.isFinishing());
        assertNull(server.mobileOf("shop01"));

        type(activity, R.id.biz_tv_msgcode, code);
        click(activity, R.id.biz_login_btn_mobile);
        waitFor("the binding to finish", activity::isFinishing);
        assertEquals(activity.getString(R.string.bind_success), lastToast());
        assertEquals("13700000003", server.mobileOf("shop01"));
    }
}
