/*
 * Drives the sign-in screen end to end against the server held by AccountTestBase: each test adds
 * an account, opens EPassportLoginActivity, types into its fields and taps the button. It then
 * checks the toast, whether the screen finished and what BizPersistUtil stored. Failures are tried
 * first, so the same screen must stay open and recover, and each retry follows waitOutTapThrottle.
 * Server replies arrive asynchronously, so outcomes are awaited with waitFor or waitForToast
 * rather than read right after a click.
 */
package com.meituan.epassport.libcore.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.meituan.epassport.AccountTestBase;
import com.meituan.epassport.R;
import com.meituan.epassport.utils.BizPersistUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EPassportLoginTest extends AccountTestBase {

    /**
     * Idling the main looper for 100 ms of virtual time runs the work the screen posts while
     * setting up, so its fields respond before the first type call.
     */
    private EPassportLoginActivity open() {
        EPassportLoginActivity activity = Robolectric.setupActivity(EPassportLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void accountAndPasswordSignIn() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        EPassportLoginActivity activity = open();

        type(activity, R.id.username, "shop01");
        type(activity, R.id.password, "Wrong#2024");
        click(activity, R.id.login_btn);
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        // A refused password must leave no token stored, and the screen stays open for another
        // try.
        assertEquals("", BizPersistUtil.getToken(activity));

        waitOutTapThrottle();
        type(activity, R.id.password, "Secret#2024");
        click(activity, R.id.login_btn);
        waitFor("the login screen to close", activity::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals("shop01", BizPersistUtil.getLogin(activity));
        assertTrue(BizPersistUtil.getToken(activity).length() > 0);
    }

    @Test
    public void emptyPasswordIsAskedForBeforeAnyRequest() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        EPassportLoginActivity activity = open();

        type(activity, R.id.username, "shop01");
        click(activity, R.id.login_btn);
        assertEquals("请输入密码", lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsCodeSignIn() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        EPassportLoginActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.login_view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        type(activity, R.id.phone_number, "13800000001");
        click(activity, R.id.button_getCode);
        waitForToast("发送短信成功");
        String code = server.lastCode("13800000001");

        // Picks a code that can't match: if the server sent 000000 the test types 111111,
        // otherwise 000000, so this first tap always fails.
        type(activity, R.id.sms_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.login_btn);
        waitForToast("验证码不正确");
        assertFalse(activity.isFinishing());

        waitOutTapThrottle();
        type(activity, R.id.sms_code, code);
        click(activity, R.id.login_btn);
        waitFor("the login screen to close", activity::isFinishing);
        assertEquals("shop01", BizPersistUtil.getLogin(activity));
    }

    @Test
    public void aTurnedScreenKeepsTheTypedAccountAndStillSendsCodes() {
        server.addAccount("shop01", "Secret#2024", "13800000001");
        // Built through a controller rather than setupActivity so that recreate can later destroy
        // and rebuild the screen as a rotation would.
        ActivityController<EPassportLoginActivity> controller = Robolectric.buildActivity(EPassportLoginActivity.class).setup();
        type(controller.get(), R.id.username, "shop01");
        type(controller.get(), R.id.password, "Secret#2024");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EPassportLoginActivity activity = controller.get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.login_view_pager);
        pager.setCurrentItem(1, false);
        type(activity, R.id.phone_number, "13800000001");
        click(activity, R.id.button_getCode);
        waitForToast("发送短信成功");

        pager.setCurrentItem(0, false);
        // Nothing is typed again on page 0, so this sign-in only succeeds if the account and
        // password typed before recreate survived it.
        click(activity, R.id.login_btn);
        waitFor("the login screen to close", activity::isFinishing);
        assertEquals("shop01", BizPersistUtil.getLogin(activity));
    }
}
