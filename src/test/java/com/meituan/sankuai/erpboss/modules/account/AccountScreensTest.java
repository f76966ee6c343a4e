package com.meituan.sankuai.erpboss.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AccountManager;

/** The account page and the page after sign-up, for an account signed in through the sign-in stand-in. */
public class AccountScreensTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheMaskedPhoneAndSignsOut() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        AccountInfoActivity activity = Robolectric.setupActivity(AccountInfoActivity.class);
        assertEquals("138****0001", text(activity, R.id.account_setting_account));
        click(activity, R.id.switch_state);
        assertEquals("13800000001", text(activity, R.id.account_setting_account));

        click(activity, R.id.logout_btn);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        started(CustomLoginActivity.class);
    }

    @Test
    public void registerSuccessShowsTheNewAccountAndOnlyItsButtonsLeave() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        RegisterSuccessActivity activity = Robolectric.setupActivity(RegisterSuccessActivity.class);
        assertEquals("boss01", text(activity, R.id.account_name_text));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(activity, R.id.set_poi_info);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        started(MainActivity.class);
    }
}
