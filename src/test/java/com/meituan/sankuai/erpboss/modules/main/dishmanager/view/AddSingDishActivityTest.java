/*
 * Walks the single-dish form through two journeys and checks the results on the server: creating a
 * dish with its takeaway fields on a shop bound to a takeaway shop, and renaming a dish that
 * already has a printer. Each test seeds data with server calls, moves through the screens by
 * tapping views and waiting for asynchronous loads, then reads the saved dish back. The pick
 * helper holds the category picker's round trip, which both the dish category row and the takeaway
 * category row use.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;

import org.junit.Test;

/** The old dish form as the workbench opens it for a shop bound to its takeaway shop: the takeaway rows show and what they choose is saved; a dish edited keeps its printers. */
public class AddSingDishActivityTest extends DishTestBase {

    /**
     * Opens the picker from the given row and takes its first category. It waits for a non-empty
     * list first because the categories load asynchronously and there would be no row to tap.
     */
    private void pick(AddSingDishActivity form, int row) {
        click(form.findViewById(row));
        SingCategorySelectActivity cates = next(SingCategorySelectActivity.class);
        RecyclerView list = cates.findViewById(R.id.rv_dish_category_list);
        waitFor("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(row(list, 0));
        // The picker was opened from the form, so its result is passed back before the form shows
        // the chosen category.
        returnResult(cates, form);
    }

    @Test
    public void showsAndSavesTheTakeawayRowsOnABoundShop() throws Exception {
        server.signIn().addAccount("boss01", "boss1234", null);
        AppStart.settleShop(server, "boss01");
        server.setTakeawayActivated("boss01");
        Activity home = AppStart.signedInHome("boss01", "boss1234");
        // The shop is bound before the form opens; the channel row's visibility check below
        // depends on it.
        ScreenJobs.call("POST", "api/waimai/v1/bindWM", "{\"wpoiId\":\"1001\",\"wloginToken\":\"token\"}");
        // The new category's id comes from the response and goes into the dish body, so the seeded
        // dish belongs to it.
        int hot = ScreenJobs.call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\",\"type\":1}}").getAsJsonObject().get("id").getAsInt();
        ScreenJobs.call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"红烧肉\",\"cateId\":" + hot + ",\"type\":1,\"status\":1,\"dishSkus\":[{\"spec\":\"\",\"price\":3800}]}}");
        // The dish menu's printer settings list the dishes, asking first whether the shop is bound.
        Activity dishMenu = AppStart.tap(home, "菜品");
        // This summary must match the seeded data exactly: one dish, and no printer set for it.
        AppStart.tap(dishMenu, "共1道菜品，1道未设置打印机");
        // The menu page's 新建菜品 offers the ways to add; the all-modules list opens the old form.
        AddSingDishActivity form = (AddSingDishActivity) AppStart.tap(AppStart.tap(home, "更多设置"), "新建菜品");
        assertEquals(View.VISIBLE, form.findViewById(R.id.docc_dish_channel).getVisibility());

        type(form, R.id.ev_dish_name, "回锅肉");
        type(form, R.id.ev_sing_model_price, "32");
        type(form, R.id.ev_sing_unit, "份");
        pick(form, R.id.rl_dish_category);
        click(form.findViewById(R.id.rb_is_not_need_printer));
        click(form.findViewById(R.id.rb_channel_out_y));
        pick(form, R.id.rl_out_channel_category);
        click(form.findViewById(R.id.rl_out_channel_unit));
        DishWaiMaiModelSelectActivity specs = next(DishWaiMaiModelSelectActivity.class);
        // The first listed spec is checked before its packing count and price are entered.
        click(row(specs.findViewById(R.id.rv_model_list), 0).findViewById(R.id.cb_is_check));
        type(specs, R.id.et_model_packer_count, "1");
        // The packing price is typed in yuan and stored in cents: 0.5 becomes 50, as asserted
        // below.
        type(specs, R.id.et_model_packer_price, "0.5");
        click(specs.findViewById(R.id.toolbar_right));
        click(form.findViewById(R.id.toolbar_right));
        waitFor("the dish saved", () -> form.getString(R.string.save_success).equals(lastToast()));

        // Both dishes share the one category 热菜, and the seeded 红烧肉 comes first, so index 1 of the
        // first group is the new dish.
        JsonObject dish = ScreenJobs.call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("dishSpus").get(1).getAsJsonObject();
        assertEquals("回锅肉|热菜", dish.get("name").getAsString() + "|" + dish.get("waiMaiCateName").getAsString());
        JsonObject sku = dish.getAsJsonArray("dishSkus").get(0).getAsJsonObject();
        assertEquals(true, sku.get("saledOnWaiMai").getAsBoolean());
        assertEquals(50, sku.get("packingboxPrice").getAsInt());
    }

    @Test
    public void editingADishKeepsItsPrinters() throws Exception {
        int printer = call("POST", "api/print/printerConfig/v1", "{\"name\":\"厨房打印机\",\"type\":2}").getAsInt();
        int hot = addCategory("热菜", 1);
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"红烧肉\",\"cateId\":" + hot + ",\"type\":1,\"status\":1,\"unit\":\"份\","
                + "\"dishSkus\":[{\"spec\":\"份\",\"price\":3800}],\"printerConfigs\":[{\"configId\":" + printer + "}]}}");
        DishHomeManagerActivity home = open(DishHomeManagerActivity.class, null);
        // The list view, its adapter and exactly one row must all be present before the row can be
        // tapped.
        waitFor("the dish listed", () -> home.findViewById(R.id.rvDishesList) != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter().getItemCount() == 1);
        click(row(home.findViewById(R.id.rvDishesList), 0));
        AddSingDishActivity form = next(AddSingDishActivity.class);
        // The main container turns visible once the edited dish has loaded, so the printer row is
        // read only after that.
        waitFor("the dish loaded", () -> form.findViewById(R.id.rl_main_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_sing_select_printer).getVisibility());
        assertEquals("厨房打印机", text(form, R.id.ev_sing_selected));
        type(form, R.id.ev_dish_name, "东坡肉");
        click(form.findViewById(R.id.toolbar_right));
        waitFor("the dish saved", () -> form.getString(R.string.save_success).equals(lastToast()));
        // Reading the printer name back shows that the save, which only changed the name, kept the
        // dish's printer link.
        assertEquals("厨房打印机", storedDish("东坡肉").getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
    }
}
