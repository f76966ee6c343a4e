/*
 * Drives the single-dish form on a simulated device. Each test seeds units, printers, categories
 * or dishes through the app's own requests, opens the form from the dish home, fills its sections
 * and the screens they open, saves, and checks the dish the store then holds. The first test walks
 * the form's checks in order (name, then unit, then price) before a save and an edit. The second
 * adds side dishes, a category and two specs, and the third removes and edits attributes. form
 * waits for the sections and lays them out before any field is touched, and each picker returns
 * its result through returnResult.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AddDishAttrActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.ChooseDishSideActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.MultiSpecActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CreateOrEditSingleDishActivityTest extends DishTestBase {

    /**
     * The form builds its sections after it starts, so this waits until the list has rows and then
     * lays them out so their views exist. It returns the same form, which lets it wrap next
     * directly.
     */
    private CreateOrEditSingleDishActivity form(CreateOrEditSingleDishActivity form) {
        RecyclerView sections = form.findViewById(R.id.rv_single_dish);
        waitFor("the dish form", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        layOut(sections);
        return form;
    }

    /** A view of the form's sections (the form laid out whole first). */
    private static android.view.View field(CreateOrEditSingleDishActivity form, int id) {
        layOut(form.findViewById(R.id.rv_single_dish));
        return form.findViewById(id);
    }

    private static void fill(CreateOrEditSingleDishActivity form, int id, String text) {
        ((android.widget.EditText) field(form, id)).setText(text);
    }

    /**
     * Saving goes through the bottom bar's button, which lies outside the sections, so no layout
     * is needed first.
     */
    private void save(CreateOrEditSingleDishActivity form) {
        click(form.findViewById(R.id.tv_bottom_save));
    }

    @Test
    public void addsADishAfterTheNameAndPriceChecksThenEditsIt() throws Exception {
        // 份 is the shop's only unit, so the unit list later has exactly one row.
        call("POST", "api/dish/v2/unit", "{\"dishUnit\":{\"name\":\"份\"}}");
        // The shop's printer, suggested for the new dish.
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"厨房打印机\",\"type\":2}");
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        waitFor("the categories", () -> "热菜 (1个)".equals(text(home, R.id.tvCurrentCategory)));

        click(home.findViewById(R.id.more_opt_fg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_putongcai));
        // rl_putongcai opens the form for a new single dish.
        CreateOrEditSingleDishActivity add = form(next(CreateOrEditSingleDishActivity.class));
        save(add);
        // The warning shows one button, 确定, which closes it.
        assertEquals(add.getString(R.string.single_dish_name_warning) + "|确定|", dialogTexts());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        fill(add, R.id.ev_dish_name, "糖醋排骨");
        // With a name filled in, the check moves on to the unit, the second rule in order.
        save(add);
        assertTrue(dialogTexts(), dialogTexts().contains(add.getString(R.string.warning_unit_select)));

        // The unit (among the further settings) from the shop's unit list.
        click(field(add, R.id.tv_dish_default_setting));
        tap(add, "单位");
        ChooseDishUnitActivity units = next(ChooseDishUnitActivity.class);
        RecyclerView unitList = units.findViewById(R.id.choose_dish_unit_recyclerview);
        waitFor("the units", () -> unitList.getAdapter().getItemCount() == 1);
        click(row(unitList, 0));
        returnResult(units, add);
        // The chosen unit comes back into the unit field through the returned result.
        assertEquals("份", text(field(add, R.id.ev_dish_unit_selected), R.id.ev_dish_unit_selected));
        // The dish number's scan, the word beside its field.
        tap(add, com.meituan.sankuai.erpboss.modules.ScreenJobs.text(add.getWindow().getDecorView(), "扫描商品码"));
        next(com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity.class);
        save(add);
        // Name and unit now pass, so the price check stops the save, and nothing is stored yet.
        assertTrue(dialogTexts(), dialogTexts().contains(add.getString(R.string.dish_default_sku_price_warning)));
        assertNull(storedDish("糖醋排骨"));

        // 42 yuan becomes 4200 in the stored sku.
        fill(add, R.id.ev_sku_price, "42");
        // The suggested printer shows with printing on, and is saved as shown.
        assertEquals("厨房打印机", text(field(add, R.id.ev_dish_printer_selected), R.id.ev_dish_printer_selected));
        assertEquals(android.view.View.VISIBLE, field(add, R.id.rl_dish_printer_selected).getVisibility());
        save(add);
        waitFor("the dish saved", add::isFinishing);
        JsonObject saved = storedDish("糖醋排骨");
        assertEquals("厨房打印机", saved.getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
        // No category was picked, and 热菜 is the shop's only category, so the dish is stored in it.
        assertEquals(hot, saved.get("cateId").getAsInt());
        assertEquals("份", saved.get("unit").getAsString());
        assertEquals(4200, saved.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("price").getAsInt());

        // The home list shows it; its row opens the dish for editing.
        RecyclerView dishes = home.findViewById(R.id.rvDishesList);
        // The new dish is the second row, after 红烧肉.
        waitFor("the list refreshed", () -> dishes.getAdapter().getItemCount() == 2);
        click(row(dishes, 1));
        CreateOrEditSingleDishActivity edit = form(next(CreateOrEditSingleDishActivity.class));
        assertEquals("糖醋排骨", text(field(edit, R.id.ev_dish_name), R.id.ev_dish_name));
        fill(edit, R.id.ev_dish_name, "糖醋小排");
        fill(edit, R.id.ev_sku_price, "45.5");
        save(edit);
        waitFor("the edit saved", edit::isFinishing);
        JsonObject edited = storedDish("糖醋小排");
        // The unchanged id shows the edit changed the dish in place; 45.5 is stored as 4550.
        assertEquals(saved.get("id"), edited.get("id"));
        assertEquals(4550, edited.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("price").getAsInt());
    }
    @Test
    public void addsADishWithTwoSpecs() throws Exception {
        call("POST", "api/dish/v2/unit", "{\"dishUnit\":{\"name\":\"份\"}}");
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"厨房打印机\",\"type\":2}");
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        // This second category makes the category picker list two rows, with 主食 as row 1.
        int staple = addCategory("主食", 1);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        waitFor("the categories", () -> "热菜 (1个)".equals(text(home, R.id.tvCurrentCategory)));
        click(home.findViewById(R.id.more_opt_fg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_putongcai));
        CreateOrEditSingleDishActivity add = form(next(CreateOrEditSingleDishActivity.class));
        fill(add, R.id.ev_dish_name, "米饭");
        // The rows by their labels: 加料 opens the side dishes to choose, 分类 the categories (主食 picked).
        tap(add, "加料");
        // 自定义加料: two rows added, one taken out again by its 删除, the other named 加蛋 for 2 yuan.
        ChooseDishSideActivity sides = next(ChooseDishSideActivity.class);
        // 自定义加料 switches the side-dish screen to custom rows; each 添加 below adds one row.
        tap(sides, "自定义加料");
        tap(sides, "添加");
        // The page scrolls down to the new row; the next tap comes after that scroll.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(sides, "添加");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(sides, "删除");
        android.view.View custom = (android.view.View) ScreenJobs.text(sides.getWindow().getDecorView(), "为当前菜品单独加料").getParent();
        // texts joins with |, so this is one row: the 名称 label, an empty name, 删除, the 价格 label
        // and an empty price. Of the two rows added, one is left.
        assertEquals("名称||删除|价格||", texts(custom.findViewById(R.id.choose_side_dish_recyclerview)));
        ((android.widget.EditText) custom.findViewById(R.id.item_custom_side_dish_name)).setText("加蛋");
        ((android.widget.EditText) custom.findViewById(R.id.item_custom_side_dish_price)).setText("2");
        // 加蛋 at 2 yuan is stored as 200.
        tap(sides, "保存");
        returnResult(sides, add);
        tap(add, "分类");
        SelectSingleCategoryActivity cates = next(SelectSingleCategoryActivity.class);
        RecyclerView cateList = cates.findViewById(R.id.rv_dish_category_list);
        waitFor("the categories", () -> cateList.getAdapter() != null && cateList.getAdapter().getItemCount() == 2);
        click(row(cateList, 1));
        // The further settings stay open once a test has opened them (a setting of the app's).
        if (field(add, R.id.rl_dish_unit_selected) == null) {
            click(field(add, R.id.tv_dish_default_setting));
        }
        tap(add, "单位");
        ChooseDishUnitActivity units = next(ChooseDishUnitActivity.class);
        RecyclerView unitList = units.findViewById(R.id.choose_dish_unit_recyclerview);
        waitFor("the units", () -> unitList.getAdapter().getItemCount() == 1);
        click(row(unitList, 0));
        returnResult(units, add);

        // 添加规格: two specs with their prices.
        tap(add, field(add, R.id.rl_sku_add_container));
        MultiSpecActivity specs = next(MultiSpecActivity.class);
        RecyclerView rows = specs.findViewById(R.id.multi_spec_recyclerview);
        waitFor("the spec rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The list ends with a footer row. With fewer than three rows there is only one spec row,
        // so the footer adds a second, which leaves rows 0 and 1 for 小碗 and 大碗.
        if (rows.getAdapter().getItemCount() < 3) {
            click(row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.item_multi_spec_footer_text));
        }
        ((android.widget.EditText) row(rows, 0).findViewById(R.id.item_multi_spec_name)).setText("小碗");
        ((android.widget.EditText) row(rows, 0).findViewById(R.id.item_multi_sell_price)).setText("2");
        ((android.widget.EditText) row(rows, 1).findViewById(R.id.item_multi_spec_name)).setText("大碗");
        ((android.widget.EditText) row(rows, 1).findViewById(R.id.item_multi_sell_price)).setText("3");
        tap(specs, specs.findViewById(R.id.multi_spec_save));
        returnResult(specs, add);
        save(add);
        waitFor("the dish saved", add::isFinishing);
        // Builds spec=price pairs in the stored order, each followed by a comma, so one equality
        // checks both specs, their prices times 100, and their order.
        StringBuilder stored = new StringBuilder();
        for (com.google.gson.JsonElement sku : storedDish("米饭").getAsJsonArray("dishSkus")) {
            stored.append(sku.getAsJsonObject().get("spec").getAsString()).append('=').append(sku.getAsJsonObject().get("price").getAsInt()).append(',');
        }
        assertEquals("小碗=200,大碗=300,", stored.toString());
        // 主食 was picked in the category picker, so it overrides the category the form started
        // with.
        assertEquals(staple, storedDish("米饭").get("cateId").getAsInt());
        JsonObject side = storedDish("米饭").getAsJsonArray("sideDishes").get(0).getAsJsonObject();
        assertEquals("加蛋=200", side.get("name").getAsString() + "=" + side.get("price").getAsInt());
    }

    @Test
    public void deletesAndEditsTheDishsAttributes() throws Exception {
        // Seeds 红烧肉 directly with two attributes, 辣度 then 甜度, each holding one value.
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"红烧肉\",\"cateId\":" + addCategory("热菜", 1) + ",\"type\":1,\"status\":1,"
                + "\"unit\":\"份\",\"dishSkus\":[{\"spec\":\"\",\"price\":3800}],\"dishAttrs\":[{\"name\":\"辣度\",\"values\":[{\"value\":\"微辣\"}]},"
                + "{\"name\":\"甜度\",\"values\":[{\"value\":\"少糖\"}]}]}}");
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        RecyclerView dishes = home.findViewById(R.id.rvDishesList);
        waitFor("the dish", () -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 1);
        click(row(dishes, 0));
        tap(form(next(CreateOrEditSingleDishActivity.class)), "属性");
        DishAttrListActivity attrs = next(DishAttrListActivity.class);
        // Removing 辣度, the first attribute, moves 甜度 to row 0; its 编辑 then opens the attribute
        // editor holding its name.
        tap(attrs, "删除");
        assertEquals("甜度", text(row(attrs.findViewById(R.id.attr_list), 0), R.id.attr_name));
        tap(attrs, "编辑");
        assertEquals("甜度", text(next(AddDishAttrActivity.class), R.id.add_dish_attr_edittext));
    }
}
