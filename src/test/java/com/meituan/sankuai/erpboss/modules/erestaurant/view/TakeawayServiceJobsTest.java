/*
 * Exercises the takeaway screens one at a time on AppTestBase, building each started intent into
 * an activity by hand instead of going through a signed-in home. boughtServiceForTheShop() settles
 * a shop, makes it the session's current one and marks takeaway as bought. From there the tests go
 * from the status check either to the no-login screen and the shop claim, or, with shop 1001 bound
 * by a direct call, straight to dish mapping. The mapping tests check that same-named dishes are
 * mapped automatically, that one dish is mapped by hand, and that quick import adds the rest to
 * the shop.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.call;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.text;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-restaurant's takeaway jobs against the server stand-in: an activation code is refused; with
 * the service bought by the test itself, a takeaway shop is bound from the status check and its
 * dishes are mapped to the shop's own or imported into them.
 */
public class TakeawayServiceJobsTest extends AppTestBase {

    @Test
    public void theActivationDialogRefusesAnUnknownCode() {
        // The extra makes the screen show the activation dialog at once, so the latest dialog is
        // that one.
        Intent intent = new Intent(app, WaimaiNoLoginActivity.class)
                .putExtra(WaimaiNoLoginActivity.KEY_IS_DIRECT_SHOW_WM_ACTIVATE_DIALOG, true);
        Robolectric.buildActivity(WaimaiNoLoginActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wm_active_et)).setText("ABCD1234");
        dialog.findViewById(R.id.wm_active_bt).performClick();
        // The unknown code is refused with a toast, and the dialog stays open for another try.
        waitForToast("激活码无效");
        assertTrue(dialog.isShowing());
    }

    /** A settled shop that the app has chosen, whose takeaway service the test has bought. */
    private void boughtServiceForTheShop() throws Exception {
        // The poiId from the settle answer becomes the session's current shop.
        String poiId = call("POST", "api/v2/settle", "{\"name\":\"小馆\",\"address\":\"北京市朝阳区示例路1号\"}")
                .getAsJsonObject().get("poiId").getAsString();
        PoiSession.getInstance().setSession(0, poiId, "小馆", "", 0);
        server.setTakeawayActivated("");
    }

    @Test
    public void theStatusCheckLeadsToBindingATakeawayShop() throws Exception {
        boughtServiceForTheShop();
        server.signIn().addAccount("wm01", "Waimai#2024", "13700000001");
        // The status check picks the next screen. With the service bought and no shop bound, it
        // starts the no-login screen without the activation flag.
        Robolectric.buildActivity(WaimaiCheckStatusActivity.class).setup();
        Intent entry = started(WaimaiNoLoginActivity.class);
        assertFalse(entry.getBooleanExtra(WaimaiNoLoginActivity.KEY_IS_DIRECT_SHOW_WM_ACTIVATE_DIALOG, false));
        WaimaiNoLoginActivity login = Robolectric.buildActivity(WaimaiNoLoginActivity.class, entry).setup().get();
        // The sign-in goes on once the screen's own check found the service bought.
        waitFor("the service checked", () -> {
            login.findViewById(R.id.login).performClick();
            return login.isFinishing();
        });
        // The screen that the login started is the claim screen, built here from its intent.
        DishMappingActivity claim = Robolectric.buildActivity(DishMappingActivity.class, started(DishMappingActivity.class)).setup().get();
        type(claim, R.id.username, "wm01");
        type(claim, R.id.password, "Waimai#2024");
        ((SimpleCheckbox) claim.findViewById(R.id.simple_checkbox)).setChecked(true);
        click(claim, R.id.account_controller_btn);
        waitFor("the takeaway shops", () -> text(claim.getWindow().getDecorView(), "小馆外卖") != null);
        tapRow(claim, "小馆外卖");
        // The claim confirmation is tagged dialog, and confirming it brings up the fragment tagged
        // mapping.
        waitFor("the claim dialog", () -> claim.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        claim.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.confirm).performClick();
        waitFor("the mapping step", () -> claim.getSupportFragmentManager().findFragmentByTag("mapping") instanceof WaimaiDishUnMappedFragment);
        // Business record 1 now carries the takeaway shop id 1001.
        assertEquals("1001", call("GET", "api/thirdParty/business/v1/1", null).getAsJsonObject().get("ePoiId").getAsString());
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(Activity screen, String text) {
        // Climbs from the matched text view to the view whose parent is the RecyclerView, which is
        // the row that takes the click.
        View row = text(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The mapping screen that the status check opens for a bound takeaway shop with no dish mapped. */
    private ActivityController<DishMappingActivity> mappingScreen() throws Exception {
        boughtServiceForTheShop();
        // Binding 1001 by a direct call makes the status check start the mapping screen itself.
        call("POST", "api/waimai/v1/bindWM", "{\"wpoiId\":\"1001\",\"wloginToken\":\"token\"}");
        Robolectric.buildActivity(WaimaiCheckStatusActivity.class).setup();
        // The controller is returned, not the activity, so that a test can drive the screen's
        // lifecycle later.
        return Robolectric.buildActivity(DishMappingActivity.class, started(DishMappingActivity.class)).setup();
    }

    @Test
    public void takeawayDishesAreMappedAutomaticallyAndByHand() throws Exception {
        int cate = call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\",\"type\":1}}").getAsJsonObject().get("id").getAsInt();
        // Both dishes cost 800 in one category. 宫保鸡丁 matches a takeaway dish by name and spec,
        // while 冰镇酸梅汤 matches none and waits to be mapped by hand to 酸梅汤 大杯.
        for (String dish : new String[]{"宫保鸡丁", "冰镇酸梅汤"}) {
            call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"" + dish + "\",\"cateId\":" + cate
                    + ",\"dishSkus\":[{\"price\":800,\"spec\":\"\"}]}}");
        }
        ActivityController<DishMappingActivity> controller = mappingScreen();
        DishMappingActivity mapping = controller.get();
        // The same name and spec are mapped on their own; the other takeaway dish waits for a hand.
        waitFor("the unmapped dishes", () -> text(mapping.getWindow().getDecorView(), "酸梅汤 大杯") != null);
        // Names are shown followed by a space and the spec, which is empty here, so 宫保鸡丁 with a
        // trailing space being absent means it was mapped automatically.
        assertNull(text(mapping.getWindow().getDecorView(), "宫保鸡丁 "));
        tapRow(mapping, "酸梅汤 大杯");

        WaimaiDishMappingActivity pick = Robolectric.buildActivity(WaimaiDishMappingActivity.class,
                started(WaimaiDishMappingActivity.class)).setup().get();
        // The pick screen lists the shop's own dishes in the same name, space, spec form.
        waitFor("the shop's dishes", () -> text(pick.getWindow().getDecorView(), "冰镇酸梅汤 ") != null);
        tapRow(pick, "冰镇酸梅汤 ");
        // button_02 in the confirm dialog saves the chosen mapping.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_02).performClick();
        waitFor("the mapping saved", pick::isFinishing);

        // Cycling the mapping screen's lifecycle reloads its unmapped list, as when the pick
        // screen closes over it.
        controller.pause().stop().restart().start().resume();
        waitFor("the unmapped list again", () -> text(mapping.getWindow().getDecorView(), "酸梅汤 大杯") == null);
        // This row opens the list of mapped dishes.
        mapping.findViewById(R.id.containerLeftTextRightText).performClick();
        WaimaiMappedActivity mapped = Robolectric.buildActivity(WaimaiMappedActivity.class,
                started(WaimaiMappedActivity.class)).setup().get();
        // Two are mapped: one automatically and one by hand.
        waitFor("the mapped dishes", () -> text(mapped.getWindow().getDecorView(), "已关联2个外卖菜品") != null);
        assertTrue(texts(mapped.getWindow().getDecorView()).contains("宫保鸡丁 "));
        // The hand-mapped drink shows only after the 饮品 category is picked.
        tapRow(mapped, "饮品");
        waitFor("the drinks", () -> text(mapped.getWindow().getDecorView(), "冰镇酸梅汤 ") != null);
        assertTrue(texts(mapped.getWindow().getDecorView()).contains("酸梅汤 大杯"));
    }

    @Test
    public void quickImportAddsTheUnmappedTakeawayDishesToTheShop() throws Exception {
        // No shop dishes are seeded here, so both takeaway dishes start unmapped.
        DishMappingActivity mapping = mappingScreen().get();
        waitFor("the unmapped dishes", () -> text(mapping.getWindow().getDecorView(), "酸梅汤 大杯") != null);
        mapping.findViewById(R.id.quickImportBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.importCheckboxContainer).performClick();   // keep the takeaway categories
        // button_02 confirms the import.
        confirm.findViewById(R.id.button_02).performClick();
        waitFor("the list emptied", () -> text(mapping.getWindow().getDecorView(), "酸梅汤 大杯") == null);
        JsonObject count = call("GET", "api/dish/v2/spu/getWaiMaiDishCount", null).getAsJsonObject();
        // Both takeaway dishes became shop dishes, up from none, and each is mapped to its own
        // import.
        assertEquals(2, count.get("erpSkuCount").getAsInt());
        assertEquals(2, count.get("mappedSkuCount").getAsInt());
    }
}
