/*
 * Each test starts from a shop settled with a third-party login, so the dish form shows its
 * takeaway section and the screens behind it, and the @After clears the further-settings
 * preference that edit switches on. edit opens a dish from the home and reveals the further
 * settings, and field and tapBelow reach the sections inside them. Dishes come either from addDish
 * or from the takeaway import request. Results are checked on the follow-on screens or in the
 * stored dish, where prices are a hundred times the yuan typed.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The takeaway section of the single-dish screen, in a shop opened from its takeaway shop (the
 * takeaway sign-up binds the two and imports the takeaway dishes it picks): which specs sell on
 * takeaway, a dish's relation to takeaway dishes, and the specs that differ from its takeaway dish.
 */
public class DishWaiMaiSkuJobsTest extends DishTestBase {

    /**
     * The 热菜 category created before each test.
     */
    private int hot;

    @Before
    public void openTheShopFromItsTakeawayShop() throws Exception {
        // Hands ApplicationUtils the Robolectric application before the settle request and the
        // screens run.
        ApplicationUtils.setApplication(RuntimeEnvironment.getApplication());
        // The thirdParty block settles the shop from its takeaway shop.
        call("POST", "api/v2/settle", "{\"name\":\"小馆\",\"address\":\"示例路1号\",\"thirdParty\":{\"openId\":\"1001\",\"eLoginToken\":\"t\"}}");
        hot = addCategory("热菜", 1);
    }

    /** The further settings stay shown once switched on (a setting of the app's); later tests find them off. */
    @After
    public void hideTheFurtherSettings() {
        PersonPreferences.putPersonBoolean("sp_dish_default_setting_status", false);
    }

    /** The dish home, then the dish's form with its further settings (the takeaway section among them). */
    private CreateOrEditSingleDishActivity edit(String name, int dishes) {
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        RecyclerView list = home.findViewById(R.id.rvDishesList);
        // Waits until the home lists exactly the given number of dishes, then clicks every row
        // whose texts contain the name. The loop does not stop at the first match, so a name that
        // is part of another dish's name would click both rows.
        waitFor("the dishes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == dishes);
        for (int i = 0; i < dishes; i++) {
            if (texts(row(list, i)).contains(name)) {
                click(row(list, i));
            }
        }
        CreateOrEditSingleDishActivity form = next(CreateOrEditSingleDishActivity.class);
        RecyclerView sections = form.findViewById(R.id.rv_single_dish);
        waitFor("the dish form", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        layOut(sections);
        // Switching on the further settings adds sections, so the list is laid out a second time
        // for their views to exist.
        click(form.findViewById(R.id.tv_dish_default_setting));
        layOut(sections);
        return form;
    }

    /** A view of the form's sections (the form laid out whole first). */
    private static View field(CreateOrEditSingleDishActivity form, int id) {
        layOut(form.findViewById(R.id.rv_single_dish));
        return form.findViewById(id);
    }

    /** Taps the label of the form's last sections, the form scrolled down to them as a user does. */
    private static void tapBelow(CreateOrEditSingleDishActivity form, String label) {
        RecyclerView sections = form.findViewById(R.id.rv_single_dish);
        // Sections near the end are not bound until scrolled to, so scrolling to the last position
        // first makes their labels findable by tap.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        tap(form, label);
    }

    @Test
    public void sellsTheChosenSpecOnTakeaway() throws Exception {
        addDish(hot, "红烧肉", 3800);
        CreateOrEditSingleDishActivity form = edit("红烧肉", 1);
        // An ACTION_UP event sent straight to the toggle's onTouchEvent turns on takeaway selling,
        // which the stored saledOnWaiMai bears out. The obtain arguments are down time, event
        // time, action, x, y and meta state, all zero except the action.
        field(form, R.id.tb_is_dish_wai_mai_channel).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tapBelow(form, "外卖分类");
        SelectSingleCategoryActivity cates = next(SelectSingleCategoryActivity.class);
        RecyclerView takeawayCates = cates.findViewById(R.id.rv_dish_category_list);
        waitFor("the takeaway categories", () -> takeawayCates.getAdapter() != null);
        // Row 0 is 热菜, as the stored waiMaiCateName shows.
        click(row(takeawayCates, 0));
        tapBelow(form, "外卖规格");
        DishWaiMaiSkuActivity skus = next(DishWaiMaiSkuActivity.class);
        RecyclerView rows = skus.findViewById(R.id.rv_model_list);
        // A single-spec dish's spec reads as its unit.
        assertEquals("份", text(row(rows, 0), R.id.tv_model_name));
        click(row(rows, 0).findViewById(R.id.cb_is_check));
        type(skus, R.id.et_model_packer_count, "1");
        type(skus, R.id.et_model_packer_price, "0.5");
        // performClick fires the toolbar's confirm directly.
        skus.findViewById(R.id.toolbar_right).performClick();
        waitFor("the specs chosen", skus::isFinishing);

        click(field(form, R.id.tv_bottom_save));
        waitFor("the dish saved", form::isFinishing);
        assertEquals("热菜", storedDish("红烧肉").get("waiMaiCateName").getAsString());
        JsonObject sku = storedDish("红烧肉").getAsJsonArray("dishSkus").get(0).getAsJsonObject();
        assertEquals(true, sku.get("saledOnWaiMai").getAsBoolean());
        // No takeaway price was typed, so the stored takeaway price equals the store price of
        // 3800; one box at 0.5 yuan is stored as 50.
        assertEquals(3800, sku.get("waiMaiPrice").getAsInt());
        assertEquals(1, sku.get("packingboxNum").getAsInt());
        assertEquals(50, sku.get("packingboxPrice").getAsInt());

        // An edit of the dish sold on takeaway is saved once confirmed with the confirmation screen's 确定; 取消 saves nothing.
        form = edit("红烧肉", 1);
        ((android.widget.EditText) field(form, R.id.ev_dish_name)).setText("红烧肉饭");
        click(field(form, R.id.tv_bottom_save));
        // The dish now sells on takeaway, so the save opens a confirmation screen instead of
        // saving at once.
        DishEditConfirmActivity cancel = next(DishEditConfirmActivity.class);
        tap(cancel, "取消");
        returnResult(cancel, form);
        // After 取消 the form stays open and no dish under the new name exists.
        assertTrue(!form.isFinishing() && storedDish("红烧肉饭") == null);
        click(field(form, R.id.tv_bottom_save));
        DishEditConfirmActivity confirm = next(DishEditConfirmActivity.class);
        tap(confirm, "确定");
        returnResult(confirm, form);
        waitFor("the edit saved", form::isFinishing);
        assertTrue(storedDish("红烧肉饭") != null);
    }

    @Test
    public void showsTheSpecsThatDifferFromTheTakeawayDish() throws Exception {
        // Importing takeaway sku 5001 creates 宫保鸡丁 in the store; its price is then set to 3000 so
        // that it differs from the takeaway dish.
        call("POST", "api/dish/spu/v1/importDishFromWaiMai", "{\"waiMaiSkuIds\":[5001]}");
        JsonObject dish = storedDish("宫保鸡丁");
        dish.getAsJsonArray("dishSkus").get(0).getAsJsonObject().addProperty("price", 3000);
        call("PUT", "api/dish/v2/spu", "{\"dishSpu\":" + dish + "}");
        CreateOrEditSingleDishActivity form = edit("宫保鸡丁", 1);
        click(field(form, R.id.tv_dish_wai_mai_diff));
        WaiMaiSkuDiffActivity diff = next(WaiMaiSkuDiffActivity.class);
        View row = row(diff.findViewById(R.id.rv_sku_diff), 0);
        // The store's 3000 reads as ¥30; the takeaway side shows ¥28 and ends with its box price.
        assertTrue(text(row, R.id.tv_inner_value), text(row, R.id.tv_inner_value).contains("¥30"));
        assertTrue(text(row, R.id.tv_outer_value), text(row, R.id.tv_outer_value).contains("¥28"));
        // The takeaway dish's box price, as the takeaway shop lists it.
        assertTrue(text(row, R.id.tv_outer_value), text(row, R.id.tv_outer_value).endsWith("¥1"));
    }

    @Test
    public void listsTheTakeawayDishRelatedOnTheMappingScreen() throws Exception {
        server.setTakeawayActivated("");
        // addDish returns the new spu id, which the mapping request below needs.
        int spuId = addDish(hot, "冰镇酸梅汤", 800);
        JsonObject sku = storedDish("冰镇酸梅汤").getAsJsonArray("dishSkus").get(0).getAsJsonObject();
        // The request the mapping screen sends when a takeaway dish is related by hand (TakeawayServiceJobsTest).
        call("POST", "api/dish/v2/spu/mappingDish", "{\"dishMappings\":[{\"erpSpuId\":" + spuId
                + ",\"erpSkuId\":" + sku.get("id") + ",\"waiMaiSkuId\":5002}]}");
        CreateOrEditSingleDishActivity form = edit("冰镇酸梅汤", 1);
        View entry = field(form, R.id.tv_wai_mai_relative);
        // With the dish mapped to takeaway sku 5002, the relation entry shows, and the relation
        // screen lists that takeaway dish's name and category.
        assertTrue(entry.isShown());
        click(entry);
        WaiMaiErpRelativeActivity relation = next(WaiMaiErpRelativeActivity.class);
        View row = row(relation.findViewById(R.id.rv_wai_mai_relative), 0);
        assertEquals("酸梅汤", text(row, R.id.tv_wai_mai_spu_name));
        assertEquals("饮品", text(row, R.id.tv_wai_mai_spu_category));
    }

    @Test
    public void deletesADishFromTheStoreAndTheTakeawayShop() throws Exception {
        call("POST", "api/dish/spu/v1/importDishFromWaiMai", "{\"waiMaiSkuIds\":[5001]}");
        CreateOrEditSingleDishActivity form = edit("宫保鸡丁", 1);
        click(form.findViewById(R.id.toolbar_right));
        DishDeleteConfirmV2Activity confirm = next(DishDeleteConfirmV2Activity.class);
        RadioGroup scopes = confirm.findViewById(R.id.rg_delete_channel);
        assertEquals("仅删除门店菜品|同时删除门店和外卖菜品|", texts(scopes));
        // Child 1 is 同时删除门店和外卖菜品, which deletes the dish from the store and the takeaway shop.
        click(scopes.getChildAt(1));
        click(confirm.findViewById(R.id.tv_delete_confirm));
        returnResult(confirm, form);
        waitFor("the dish deleted", form::isFinishing);
        assertEquals(null, storedDish("宫保鸡丁"));
        // The takeaway shop keeps only the dish that was never linked.
        assertEquals("[5002]", ids(call("GET", "api/dish/v2/spu/getNotMappedWaiMaiSku", null)
                .getAsJsonObject().getAsJsonArray("notMappedWaiMaiSkus")));
    }

    /**
     * Joins each sku's waiMaiSkuId with commas inside brackets. One id 5002 gives [5002], ids 5001
     * and 5002 give [5001,5002], and an empty array gives [].
     */
    private static String ids(com.google.gson.JsonArray skus) {
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement sku : skus) {
            // An empty builder marks the first id, so a comma goes before every id except the
            // first.
            ids.append(ids.length() == 0 ? "" : ",").append(sku.getAsJsonObject().get("waiMaiSkuId").getAsInt());
        }
        return "[" + ids + "]";
    }
}
