/*
 * Runs the takeaway flows from a signed-in home instead of from single screens. The @Before resets
 * the shared AppServer, adds an owner account, settles its shop and marks takeaway as bought. It
 * also adds a separate takeaway account and seeds one 热菜 dish at 2800, then signs in through
 * AppStart. Each test reaches the takeaway entry through the e-restaurant tab. With no shop bound,
 * the entry opens the no-login screen and leads on to claiming a takeaway shop and mapping dishes.
 * With the shop bound and mapped by direct calls, it opens the shop manager, whose business switch
 * is toggled.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.call;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.lastToast;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.text;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/**
 * The takeaway jobs as the start command reaches them: the shop's owner signs in on the sign-in
 * screen, the test itself buys the takeaway service, and the e-restaurant tab's takeaway entry
 * leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayFromHomeJobsTest {

    private Activity home;

    @Before
    public void signInWithTheServiceBought() throws Exception {
        // reset() clears what earlier tests left on the shared server, so each test starts from
        // the same data.
        AppServer server = AppServer.shared().reset();
        server.signIn().addAccount("boss01", "boss1234", null);
        AppStart.settleShop(server, "boss01");
        // Takeaway is marked bought for the owner's account, which is why no activation dialog is
        // expected later.
        server.setTakeawayActivated("boss01");
        server.signIn().addAccount("wm01", "Waimai#2024", "13700000001");
        // The new category's id is read from the answer and used when the dish is created.
        int cate = call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\",\"type\":1}}").getAsJsonObject().get("id").getAsInt();
        // 宫保鸡丁 is later matched to a takeaway dish of the same name and mapped automatically.
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"宫保鸡丁\",\"cateId\":" + cate + ",\"dishSkus\":[{\"price\":2800,\"spec\":\"\"}]}}");
        home = AppStart.signedInHome("boss01", "boss1234");
    }

    /** The e-restaurant tab's takeaway entry, tapped once the tab shows it, and the screen it leads to. */
    private Activity takeawayEntry() throws Exception {
        home.findViewById(R.id.tab_erestaurant).performClick();
        // The tab fills in after it is shown, so the entry text is waited for before it is tapped.
        waitFor("the takeaway entry", () -> text(home.getWindow().getDecorView(), "外卖平台") != null);
        return AppStart.tap(home, "外卖平台");
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(Activity screen, String text) {
        View row = text(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text view to the view whose parent is the RecyclerView, which is
        // the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void theBoughtServiceBindsItsShopAndMapsItsDishes() throws Exception {
        Activity entry = takeawayEntry();
        // With the service bought but no takeaway shop bound, the entry opens the no-login screen.
        assertEquals(WaimaiNoLoginActivity.class, entry.getClass());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No shown dialog may hold the activation code field.
            assertFalse("no activation asked for", dialog.isShowing() && dialog.findViewById(R.id.wm_active_et) != null);
        }
        // AppStart.tap returns the screen that the tap leads to, here the claim screen.
        Activity claim = AppStart.tap(entry, "登录外卖账号");
        assertEquals(DishMappingActivity.class, claim.getClass());
        ((EditText) claim.findViewById(R.id.username)).setText("wm01");
        ((EditText) claim.findViewById(R.id.password)).setText("Waimai#2024");
        ((SimpleCheckbox) claim.findViewById(R.id.simple_checkbox)).setChecked(true);
        // Username, password and the ticked checkbox are all in place before the sign-in button is
        // pressed.
        claim.findViewById(R.id.account_controller_btn).performClick();
        waitFor("the takeaway shops", () -> text(claim.getWindow().getDecorView(), "小馆外卖") != null);
        tapRow(claim, "小馆外卖");
        // The claim confirmation is a dialog fragment tagged dialog, and its confirm button binds
        // the chosen shop.
        waitFor("the claim dialog", () -> ((DishMappingActivity) claim).getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DishMappingActivity) claim).getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.confirm).performClick();

        // The same dish is mapped on its own; the other takeaway dish is imported with one tap.
        waitFor("the unmapped dishes", () -> text(claim.getWindow().getDecorView(), "酸梅汤 大杯") != null);
        // 一键导入 opens a confirm dialog, which button_02 accepts.
        text(claim.getWindow().getDecorView(), "一键导入").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_02).performClick();
        waitFor("the list emptied", () -> text(claim.getWindow().getDecorView(), "酸梅汤 大杯") == null);
        // Business record 1 now carries the takeaway shop id 1001.
        assertEquals("1001", call("GET", "api/thirdParty/business/v1/1", null).getAsJsonObject().get("ePoiId").getAsString());
        JsonObject count = call("GET", "api/dish/v2/spu/getWaiMaiDishCount", null).getAsJsonObject();
        // Two are mapped, 宫保鸡丁 by name and the imported drink, and none are left unmapped.
        assertEquals(2, count.get("mappedSkuCount").getAsInt());
        assertEquals(0, count.get("notMappedSkuCount").getAsInt());
    }

    @Test
    public void theBoundShopSwitchesItsBusinessState() throws Exception {
        // Shop 1001 is bound and its dishes auto-mapped by direct calls, so the entry skips the
        // claim and opens the shop manager.
        call("POST", "api/waimai/v1/bindWM", "{\"wpoiId\":\"1001\",\"wloginToken\":\"token\"}");
        call("POST", "api/dish/v2/spu/autoMapping", "{}");
        Activity manager = takeawayEntry();
        assertEquals(WaimaiShopManagerActivity.class, manager.getClass());
        ToggleButton business = manager.findViewById(R.id.shop_manager_status_switch);
        // The bought service has nothing to renew: the reminder goes away once the service info came.
        waitFor("the shop and its service", () -> text(manager.getWindow().getDecorView(), "小馆外卖") != null
                && manager.findViewById(R.id.shop_manager_tips).getVisibility() == View.GONE);
        // The switch starts checked, with the shop open.
        assertTrue(business.isChecked());
        assertEquals("营业状态：开启", business.getText().toString());

        business.performClick();
        // The toast is the sign that the server answered the switch.
        waitFor("the switch answered", () -> "关闭营业状态成功".equals(lastToast()));
        assertFalse(business.isChecked());
        assertEquals("营业状态：关闭", business.getText().toString());
        // After closing, the server's poiInfo reports isOpen as 2.
        assertEquals(2, call("GET", "api/v1/waimai/poiInfo", null).getAsJsonObject().get("isOpen").getAsInt());
    }
}
