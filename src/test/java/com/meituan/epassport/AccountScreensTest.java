/*
 * Opens each of the SDK's account screens in turn and checks that it comes up usable. The test
 * first signs in and creates a sub-account, because one screen needs that sub-account's id as an
 * extra. For each table row, it builds an intent with the row's extra, takes the activity through
 * setup, and lets the main looper run for 100 ms. It then checks that the screen has not finished
 * itself and that its content view has children. For rows marked true, it also checks that it has
 * fragments and that every fragment has a view. Each activity is taken down before the next one
 * opens.
 */
package com.meituan.epassport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.libcore.modules.modifyaccount.EPassportModifyAccountActivity;
import com.meituan.epassport.libcore.modules.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.libcore.modules.modifysubaccount.EPassportModifySubAccountActivity;
import com.meituan.epassport.libcore.modules.register.EPassportRegisterActivity;
import com.meituan.epassport.libcore.modules.registersubaccount.EPassportRegisterSubAccountActivity;
import com.meituan.epassport.libcore.modules.waimaiverify.EPassportWaiMaiVerifyActivity;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.login.view.SmsVerifyActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.password.view.V2FindPasswordActivity;
import com.meituan.epassport.modules.reset.account.ChangeAccountActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountScreensTest extends AccountTestBase {

    @Test
    public void everyScreenOpensWithItsFragments() {
        // The sub-account screen shows a sub-account of the signed-in account.
        server.addAccount("shop01", "Secret#2024", "13800000001");
        // signIn saves the user, so the SDK has a token to hand out on the next lines.
        signIn("shop01", "Secret#2024");
        Map<String, String> sub = new HashMap<>();
        sub.put("login", "cashier01");
        sub.put("password", "Till#2024");
        sub.put("name", "cashier");
        sub.put("login_token", EPassportSDK.getInstance().getToken(RuntimeEnvironment.getApplication()));
        // The sub-account id is turned into a String because the sub-account screen's extra is put
        // as a string.
        String subId = String.valueOf(ApiHelper.getInstance().signUpSub(sub).toBlocking().first()
                .getData().getBizAcctInfoTO().getId());

        // Each screen with the extra its starter puts in, and whether it shows its content
        // through fragments.
        Object[][] screens = {
                {EPassportLoginActivity.class, null, null, true},
                {LoginActivity.class, "Behavior", 0, true},
                {SignUpActivity.class, null, null, false},
                {FindPassWordActivity.class, "launch_type", 1, false},
                {V2FindPasswordActivity.class, "launch_type", 2, true},
                {BindPhoneActivity.class, null, null, false},
                {RebindPhoneActivity.class, null, null, false},
                {ChangePwdActivity.class, null, null, false},
                {ChangeAccountActivity.class, null, null, false},
                {AddAccountActivity.class, null, null, true},
                {SmsVerifyActivity.class, "Behavior", 0, false},
                {EPassportModifyAccountActivity.class, null, null, true},
                {EPassportModifyPasswordActivity.class, null, null, true},
                {EPassportModifySubAccountActivity.class, BizConstants.SUBACC_ID, subId, true},
                {EPassportRegisterActivity.class, null, null, true},
                {EPassportRegisterSubAccountActivity.class, null, null, true},
                {EPassportWaiMaiVerifyActivity.class, null, null, true},
                {DefaultRegisterActivity.class, null, null, true}};
        // Each row holds the activity class, the extra key, the extra value, and whether the
        // screen must show fragments. Rows with no extra have null in both the key and the value.
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) screen[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // The value's Java type picks the putExtra overload. An Android getter for the other
            // type returns its default, so launch_type 2 must go in as an int and subId as a
            // string.
            if (screen[2] instanceof Integer) {
                intent.putExtra((String) screen[1], (Integer) screen[2]);
            } else if (screen[2] != null) {
                intent.putExtra((String) screen[1], (String) screen[2]);
            }
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type, intent).setup();
            // Gives posted and briefly delayed start-up work time to run before the screen is
            // inspected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            FragmentActivity activity = controller.get();
            String name = type.getSimpleName();
            assertFalse(name + " closed itself", activity.isFinishing());
            // A child under android.R.id.content means the screen has set some layout as its
            // content.
            assertTrue(name + " shows nothing", ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            if ((Boolean) screen[3]) {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                assertFalse(name + " has no fragments", fragments.isEmpty());
                for (Fragment fragment : fragments) {
                    // A fragment that is attached but has no view fails the check, and the message
                    // names both the screen and the fragment.
                    assertTrue(name + ": " + fragment + " has no view", fragment.getView() != null);
                }
            }
            // Tearing each screen down fully keeps one screen's lifecycle from overlapping the
            // next.
            controller.pause().stop().destroy();
        }
    }
}
