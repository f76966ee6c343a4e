/*
 * Opens every listed screen in turn and checks that it neither finishes itself nor leaves its
 * content view empty. Before the loop, an account is made on the server's sign-in service and
 * signed in through AppTestBase, and the store session is cleared. Each row holds the activity
 * class, an extra key and an extra value. A String value is put as a String, any other non-null
 * value as Serializable, and null means no extra. Each screen runs through setup, gets 100 ms of
 * main looper time, is checked, and is then paused, stopped and destroyed before the next one
 * opens.
 */
package com.meituan.sankuai.erpboss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.components.erp.biz.activity.BindPoiActivity;
import com.components.erp.biz.activity.LoginActivity;
import com.components.erp.biz.activity.RegisterGuideActivity;
import com.components.erp.biz.activity.SelectCategoryActivity;
import com.components.erp.lib.passport.activity.BindTipActivity;
import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.components.erp.lib.waimai.activity.ShopListActivity;
import com.components.erp.lib.waimai.activity.WaiMaiRegisterActivity;
import com.components.erp.lib.waimai.activity.WaimaiBindActivity;
import com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.meituan.sankuai.erpboss.epassport.CustomFindPasswordActivity;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.epassport.CustomRebindPhoneActivity;
import com.meituan.sankuai.erpboss.epassport.CustomRegisterActivity;
import com.meituan.sankuai.erpboss.modules.account.AccountInfoActivity;
import com.meituan.sankuai.erpboss.modules.account.RegisterSuccessActivity;
import com.meituan.sankuai.erpboss.modules.account.presenter.ReBindPhoneInfo;
import com.meituan.sankuai.erpboss.modules.takeway.TakeWayEnterActivity;

import java.io.Serializable;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Every sign-in, account, takeaway and store-opening screen of the manifest opens with its layout
 * for a signed-in account (the staff screens open in their own tests; the store-opening SDK's
 * RegisterActivity needs a protocol the app's settings do not give, and nothing in the app opens it).
 */
public class AccountAndTakeawayScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpens() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        // No store is bound yet (the session takes the account's part key for one), so BindTipActivity waits.
        PoiSession.getInstance().clear();
        // The shop item that WaimaiBindActivity receives under its shop item key.
        ShopListItem shop = new ShopListItem();
        shop.id = "1001";
        shop.name = "小馆外卖";
        shop.phone = "01000000000";
        // Old and new phone numbers handed to the rebind screen under "ReBindPhoneInfo".
        ReBindPhoneInfo phones = new ReBindPhoneInfo();
        phones.setOldPhone("13800000001");
        phones.setNewPhone("13800000009");
        // Each row is class, extra key, extra value; a null value means the screen gets a plain
        // intent.
        Object[][] screens = {
                {CustomLoginActivity.class, null, null},
                {CustomRegisterActivity.class, null, null},
                {CustomFindPasswordActivity.class, null, null},
                {CustomRebindPhoneActivity.class, "ReBindPhoneInfo", phones},
                {AccountInfoActivity.class, null, null},
                {RegisterSuccessActivity.class, null, null},
                {TakeWayEnterActivity.class, null, null},
                {LoginActivity.class, null, null},
                {RegisterGuideActivity.class, null, null},
                {com.components.erp.biz.activity.RegisterSuccessActivity.class, null, null},
                {BindPoiActivity.class, null, null},
                {SelectCategoryActivity.class, null, null},
                {BindTipActivity.class, null, null},
                {StaticHtmlLoadActivity.class, "static_html_title", "协议"},
                {WaiMaiRegisterActivity.class, null, null},
                {ShopListActivity.class, null, null},
                {WaimaiBindActivity.class, WaimaiBindActivity.INTENT_KEY_SHOP_ITEM, shop},
                {WaimaiBindCompleteActivity.class, null, null}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Intent intent = new Intent(app, type);
            // String values take the String overload; any other value must be Serializable, or the
            // cast on the next branch throws.
            if (screen[2] instanceof String) {
                intent.putExtra((String) screen[1], (String) screen[2]);
            } else if (screen[2] != null) {
                intent.putExtra((String) screen[1], (Serializable) screen[2]);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Lets work that the screen posted during setup run before the checks, in up to 100 ms
            // of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Activity activity = controller.get();
            String name = type.getName();
            // The class name in the message tells which screen finished itself or inflated
            // nothing.
            assertFalse(name + " closed itself", activity.isFinishing());
            assertTrue(name + " shows nothing", ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            // Each screen is torn down before the next starts, so none of them stays alive across
            // the loop.
            controller.pause().stop().destroy();
        }
    }
}
