/*
 * Runs the app's account screens end to end under Robolectric against the test server that
 * AppTestBase provides. Each test seeds accounts through server.signIn(), fills the screen's
 * fields by view id, presses its button, and waits until the server has answered. It then checks
 * which activity started next, the toasts shown, the password or phone the server now stores, and
 * AccountManager. signInOnTheLoginScreen is shared by the sign-in tests. The phone-rebind test
 * reaches the rebind screen from the account page, going through the web page and its JS bridge.
 */
package com.meituan.sankuai.erpboss.epassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.account.AccountInfoActivity;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.modules.takeway.TakeWayEnterActivity;
import com.meituan.sankuai.erpboss.titans.BizNativeWebActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountManager;

/**
 * The app's own sign-in, sign-up, password and phone screens, through the sign-in SDK against the
 * stand-ins: each lands the account in AccountManager.
 */
public class CustomAccountScreensTest extends AppTestBase {

    /**
     * Advances the main looper's clock by 100 ms and runs what falls due, so a screen's posted
     * start-up work is done before any field is typed into.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Signs in on the app's login screen; the account has no shop yet, so shop creation opens. */
    private CustomLoginActivity signInOnTheLoginScreen(String login, String password) {
        // setupActivity takes the screen to resumed before anything is typed.
        CustomLoginActivity activity = Robolectric.setupActivity(CustomLoginActivity.class);
        idle();
        // Every sign-in here uses the tenant t01, while the seeded accounts are added by login,
        // password and phone only.
        type(activity, R.id.tenant, "t01");
        type(activity, R.id.username, login);
        type(activity, R.id.password, password);
        ((CheckBox) activity.findViewById(R.id.protocol_check)).setChecked(true);
        click(activity, R.id.account_controller_btn);
        return activity;
    }

    @Test
    public void signInLandsTheAccountInAccountManager() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signInOnTheLoginScreen("boss01", "Boss#2024");
        // The seeded account has no shop, so shop creation is the screen expected after sign-in.
        started(CreatePoiActivityNew.class);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // AccountManager's account id must equal the SDK's stored bizAcctId as a string, so the
        // two stores agree.
        assertEquals(String.valueOf(BizPersistUtil.getUser(app).getBizAcctId()), AccountManager.getInstance().getAccountId());
        assertEquals("13800000001", AccountManager.getInstance().getPhoneNumber());
    }

    @Test
    public void aWrongPasswordShowsTheAccountError() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        CustomLoginActivity activity = signInOnTheLoginScreen("boss01", "Wrong#2024");
        // Waits for the error toast; the next assert then requires it to be the only toast shown.
        waitForToast(activity.getString(R.string.biz_account_error_erp));
        // The user sees the message once: no blank toast before it.
        assertEquals(Collections.singletonList(activity.getString(R.string.biz_account_error_erp)), toasts());
        // A failed sign-in leaves the login screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAccountWhoseShopIsOpenGoesHomeAfterSignIn() throws Exception {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        // Settles a shop for boss01 directly over HTTP, authenticated by its login_token cookie,
        // before the screen signs in, so the account already has a shop.
        HttpURLConnection settle = (HttpURLConnection) new URL(server.url() + "/api/v2/settle").openConnection();
        settle.setRequestMethod("POST");
        settle.setRequestProperty("Content-Type", "application/json");
        settle.setRequestProperty("Cookie", "login_token=" + server.signIn().tokenOf("boss01"));
        settle.setDoOutput(true);
        // With doOutput set, the body is written here; reading the response code on the next line
        // sends the request.
        settle.getOutputStream().write("{\"name\":\"小馆\",\"address\":\"示例路1号\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, settle.getResponseCode());

        CustomLoginActivity activity = signInOnTheLoginScreen("boss01", "Boss#2024");
        started(MainActivity.class);
        // Once home opens, the login screen finishes itself.
        waitFor("the login screen to close", activity::isFinishing);
        // The app's sign-in tells its listeners (sandbox, push) that an account signed in.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "passport.action.login.success".equals(intent.getAction())));
    }

    @Test
    public void registerWithAVerifiedPhoneOpensTheTakeawayEntry() {
        CustomRegisterActivity activity = Robolectric.setupActivity(CustomRegisterActivity.class);
        idle();
        type(activity, R.id.phone_edit, "13900000002");
        click(activity, R.id.captcha_btn);
        // The code is read from the server's record for this phone, so the test waits until one
        // exists.
        waitFor("the code", () -> server.signIn().lastCode("13900000002") != null);
        type(activity, R.id.msg_edit, server.signIn().lastCode("13900000002"));
        click(activity, R.id.commit_btn);

        waitFor("the sign-up", activity::isFinishing);
        Intent next = started(TakeWayEnterActivity.class);
        // The takeaway entry screen receives the signed-up User as the REG_SUCCESS extra, and its
        // login is the phone number.
        assertEquals("13900000002", ((User) next.getSerializableExtra(TakeWayEnterActivity.REG_SUCCESS)).getLogin());
        assertEquals("13900000002", AccountManager.getInstance().getPhoneNumber());
    }

    @Test
    public void findPasswordResetsItWithACodeSentToTheAccountsPhone() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        CustomFindPasswordActivity activity = Robolectric.setupActivity(CustomFindPasswordActivity.class);
        idle();
        type(activity, R.id.tenant_ict, "t01");
        type(activity, R.id.account_ict, "boss01");
        // Committing tenant and account sends a code to the account's phone; the wait needs both
        // the code field on screen and a code recorded for 13800000001.
        click(activity, R.id.commit_btn);
        waitFor("the code step", () -> activity.findViewById(R.id.sms_code_ict) != null
                && server.signIn().lastCode("13800000001") != null);

        type(activity, R.id.sms_code_ict, server.signIn().lastCode("13800000001"));
        click(activity, R.id.commit_btn);
        waitFor("the new password step", () -> activity.findViewById(R.id.new_password_ict) != null);

        // A password without digits is refused with the password rule.
        type(activity, R.id.new_password_ict, "Renewedpassword");
        // A password of letters only is refused on the screen itself.
        click(activity, R.id.commit_btn);
        assertEquals("密码须为8-20位字母和数字的组合", lastToast());
        // Because the screen refused it, the server still stores the old password.
        assertEquals("Boss#2024", server.signIn().passwordOf("boss01"));

        type(activity, R.id.new_password_ict, "Renewed#2024");
        click(activity, R.id.commit_btn);
        // The success dialog is a fragment tagged FindPasswordSuccess, found through the
        // activity's support fragment manager.
        waitFor("the done dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("FindPasswordSuccess") != null);
        assertEquals("Renewed#2024", server.signIn().passwordOf("boss01"));
        // The screen hands the login back as its result for the screen that started it.
        assertEquals("boss01", shadowOf(activity).getResultIntent().getStringExtra("login"));
    }

    @Test
    public void findPasswordAsksForTheAccountAndTheTenantBeforeSendingACode() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        CustomFindPasswordActivity activity = Robolectric.setupActivity(CustomFindPasswordActivity.class);
        idle();
        type(activity, R.id.tenant_ict, "t01");
        // With only the tenant filled in, the screen asks for the account.
        click(activity, R.id.commit_btn);
        assertEquals(activity.getString(R.string.biz_please_input_bus_acc), lastToast());
        // The tenant is cleared and the account filled in, so this time the screen asks for the
        // tenant.
        type(activity, R.id.tenant_ict, "");
        type(activity, R.id.account_ict, "boss01");
        click(activity, R.id.commit_btn);
        assertEquals(activity.getString(R.string.biz_please_input_bus_num), lastToast());
        // Neither half-filled attempt reached the server, so no code was sent to the phone.
        assertNull(server.signIn().lastCode("13800000001"));
    }

    @Test
    public void rebindPhoneFromTheAccountPageMovesTheAccountToTheNewPhone() throws Exception {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        // Signs in directly rather than through the login screen, since this test starts from the
        // account page.
        signIn("boss01", "Boss#2024");
        AccountInfoActivity info = Robolectric.setupActivity(AccountInfoActivity.class);
        // 修改手机号 opens the server's change-phone page; its 下一步 publishes both phones to the app.
        click(info, R.id.phone_line);
        // A one-element array lets the lambda hand out the intent it finds.
        Intent[] link = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the assignment inside the
        // condition keeps the one found.
        waitFor("the change-phone page", () -> (link[0] = shadowOf(app).getNextStartedActivity()) != null);
        List<WebView> webs = new ArrayList<>();
        // The web screen is built by hand from that intent, and its view tree is searched for the
        // WebView.
        ScreenJobs.collect(Robolectric.buildActivity(BizNativeWebActivity.class, link[0]).setup().get().getWindow().getDecorView(),
                WebView.class, webs);
        WebView web = webs.get(0);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is fetched directly to check that the page shows the account's current
        // phone.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("当前手机号：13800000001"));
        String args = "{\"action\":\"erpboss:publishForBindPhone\",\"data\":{\"oldPhone\":\"13800000001\",\"newPhone\":\"13800000009\"}}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://_?method=publish&callbackId=1&args=" + Uri.encode(args));
        // The rebind screen is built from the intent the bridge started, so it receives both
        // phones.
        ActivityController<CustomRebindPhoneActivity> screen = Robolectric.buildActivity(CustomRebindPhoneActivity.class,
                started(CustomRebindPhoneActivity.class)).setup();
        CustomRebindPhoneActivity activity = screen.get();

        click(activity, R.id.old_captcha_btn);
        waitFor("the old phone's code", () -> server.signIn().lastCode("13800000001") != null);
        // The user reads the code in the messages app and comes back.
        screen.pause().resume();
        type(activity, R.id.old_msg_edit, server.signIn().lastCode("13800000001"));
        click(activity, R.id.commit_btn);
        waitForToast(activity.getString(R.string.biz_mobile_verify_success));

        click(activity, R.id.new_captcha_btn);
        waitFor("the new phone's code", () -> server.signIn().lastCode("13800000009") != null);
        type(activity, R.id.new_msg_edit, server.signIn().lastCode("13800000009"));
        click(activity, R.id.commit_btn);
        waitForToast(activity.getString(R.string.bind_success));
        // After binding, the app goes back to the account page, and the server's record now holds
        // the new phone.
        started(AccountInfoActivity.class);
        assertEquals("13800000009", server.signIn().mobileOf("boss01"));
    }
}
