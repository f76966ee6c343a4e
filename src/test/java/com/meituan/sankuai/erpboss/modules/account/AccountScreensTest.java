/*
 * Checks the account screens under Robolectric for accounts created on the server and signed in
 * through AppTestBase. They cover the account page's masked phone, its reveal switch and sign-out,
 * and which exits the after-sign-up page allows. They also check where the phone row leads for the
 * owner and for a sub-account the owner creates, and how AppConfig2.appendQuery encodes a query
 * value. Each test adds its own account first.
 */
package com.meituan.sankuai.erpboss.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AccountManager;

/** The account page and the page after sign-up, for an account signed in through the sign-in stand-in. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Reads a TextView's shown text by id; a missing id or another kind of view fails the test
     * with an exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheMaskedPhoneAndSignsOut() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        AccountInfoActivity activity = Robolectric.setupActivity(AccountInfoActivity.class);
        // The phone given at sign-up, masked: the first three and last four digits are kept and
        // the middle four replaced.
        assertEquals("138****0001", text(activity, R.id.account_setting_account));
        assertFalse(text(activity, R.id.account_setting_merchant_num).isEmpty());
        // After the switch the full number is shown.
        click(activity, R.id.switch_state);
        assertEquals("13800000001", text(activity, R.id.account_setting_account));

        click(activity, R.id.logout_btn);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // Signing out starts the custom sign-in screen; started() asserts that launch.
        started(CustomLoginActivity.class);
    }

    @Test
    public void registerSuccessShowsTheNewAccountAndOnlyItsButtonsLeave() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        RegisterSuccessActivity activity = Robolectric.setupActivity(RegisterSuccessActivity.class);
        assertEquals("boss01", text(activity, R.id.account_name_text));

        // Back is swallowed on this page, so the page does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Only the set-shop-info button leaves, with RESULT_OK, and it opens the home.
        click(activity, R.id.set_poi_info);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        started(MainActivity.class);
    }

    @Test
    public void thePhoneRowOpensTheOwnersChangePageAndASubAccountsRebindScreen() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        AccountInfoActivity owner = Robolectric.setupActivity(AccountInfoActivity.class);
        click(owner, R.id.phone_line);
        // Holds the last started intent as a URI, because the lambda cannot assign a local and the
        // polling may drain other intents before the page's one.
        String[] opened = new String[1];
        waitFor("the change-phone page", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // A null poll keeps the previous value, so an intent already drained is not lost
            // between polls.
            opened[0] = next == null ? opened[0] : next.toUri(0);
            return opened[0] != null && opened[0].contains("changeBindPhone");
        });

        // The owner makes a sub-account as the SDK's sub-account screen does.
        Map<String, String> sub = new HashMap<>();
        // The request carries the owner's current login token, so the sub-account is made under
        // the signed-in owner.
        sub.put("login_token", EPassportSDK.getInstance().getToken(app));
        sub.put("login", "clerk01");
        sub.put("password", "Clerk#2024");
        sub.put("name", "张三");
        sub.put("mobile", "13800000002");
        // toBlocking().first() waits for the RxJava call, so the sub-account exists before the
        // test signs in as it.
        ApiHelper.getInstance().signUpSub(sub).toBlocking().first();
        signIn("clerk01", "Clerk#2024");
        AccountInfoActivity clerk = Robolectric.setupActivity(AccountInfoActivity.class);
        // The row is hidden only after the account loads, so it is polled rather than checked
        // once.
        waitFor("the safe center hidden from a sub-account",
                () -> clerk.findViewById(R.id.safe_center_line).getVisibility() == View.GONE);
        click(clerk, R.id.phone_line);
        // For a sub-account the phone row opens the rebind screen instead of the change-phone web
        // page.
        started(RebindPhoneActivity.class);
    }

    @Test
    public void aQueryValueWithASpaceAndSeparatorsReachesThePageWhole() {
        HashMap<String, String> query = new HashMap<>();
        // The value holds a space, an ampersand and an equals sign. The expected path
        // percent-encodes each of them (%20, %26, %3D) and the Chinese characters as UTF-8 bytes,
        // so the value stays one parameter.
        query.put("name", "张 三&a=1");
        assertEquals("/mobile/changeBindPhone?name=%E5%BC%A0%20%E4%B8%89%26a%3D1",
                AppConfig2.appendQuery("/mobile/changeBindPhone", query));
    }
}
