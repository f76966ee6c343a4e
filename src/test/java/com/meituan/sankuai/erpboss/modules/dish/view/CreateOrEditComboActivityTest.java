/*
 * Exercises the combo form under Robolectric against the dish server, through DishTestBase helpers
 * that open screens, tap by text, lay out lists and hand results back. The long test creates
 * dishes and groups over the API and adds a combo from the dish home's more menu, using the
 * category, group and dish pickers. After saving, it reopens the combo from the home list, renames
 * one group, drops another and saves again, checking the stored combo after each save. The short
 * test checks that a group row in the group picker opens that group for editing.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CreateOrEditComboActivityTest extends DishTestBase {

    /** The combo form with its sections laid out; the view with that id among them. */
    private static View field(CreateOrEditComboActivity form, int id) {
        // The form's fields live in RecyclerView rows, which exist only after a layout pass, so
        // the list is laid out before every lookup.
        layOut(form.findViewById(R.id.recycler_view));
        return form.findViewById(id);
    }

    private static void fill(CreateOrEditComboActivity form, int id, String text) {
        ((EditText) field(form, id)).setText(text);
    }

    /**
     * Adds a dish priced 3800 in the category, then creates a one-dish group over the API from its
     * first SKU. The JSON is built by concatenation, so names must not contain quotes.
     */
    private void addGroup(String name, int cate, String dish) throws Exception {
        addDish(cate, dish, 3800);
        // The SKU id is read back from the stored dish because the server assigns it.
        int sku = storedDish(dish).getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("id").getAsInt();
        call("POST", "api/dish/v2/comboGroup", "{\"group\":{\"name\":\"" + name + "\",\"amount\":1,\"status\":1,\"type\":1,"
                + "\"dishSkus\":[{\"dishSkuId\":" + sku + ",\"dishSpuName\":\"" + dish + "\",\"dishSkuPrice\":3800,\"amount\":1}]}}");
    }

    @Test
    public void addsAComboWithTwoGroupsAfterTheNameCheckThenEditsIt() throws Exception {
        int hot = addCategory("热菜", 1);
        addGroup("主菜", hot, "红烧肉");
        addGroup("汤品", hot, "酸辣汤");
        int comboCate = addCategory("双人套餐", 2);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        // The count of 2 is the two dishes added by the addGroup calls.
        waitFor("the categories", () -> "热菜 (2个)".equals(text(home, R.id.tvCurrentCategory)));

        click(home.findViewById(R.id.more_opt_fg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_taocan));
        CreateOrEditComboActivity add = next(CreateOrEditComboActivity.class);
        // Saving the empty form stops at the name check and shows it in a dialog.
        tap(add, "保存");
        assertTrue(dialogTexts(), dialogTexts().contains("套餐名称不能为空"));
        // One 保存, under the form's sections, which take the rest of the screen.
        View save = ScreenJobs.text(add.getWindow().getDecorView(), "保存");
        assertEquals(1, java.util.Collections.frequency(ScreenJobs.texts(add.getWindow().getDecorView()), "保存"));
        // The button's top equals the list's bottom, so the button sits directly under the
        // sections.
        assertEquals(save.getTop(), add.findViewById(R.id.recycler_view).getBottom());

        fill(add, R.id.ev_dish_name, "双人餐");
        tap(add, "套餐分类");
        SelectSingleCategoryActivity cates = next(SelectSingleCategoryActivity.class);
        RecyclerView cateList = cates.findViewById(R.id.rv_dish_category_list);
        // Only the one combo category is offered; the dish category is not.
        waitFor("the combo categories", () -> cateList.getAdapter() != null && cateList.getAdapter().getItemCount() == 1);
        click(row(cateList, 0));
        assertTrue(cates.isFinishing());
        // The stored price is 100 times the typed one: 88 is checked as 8800 below.
        fill(add, R.id.price, "88");

        // With no group yet, the tip under 添加套餐分组 opens the groups to pick.
        tap(add, "请添加套餐分组");
        MealGroupSelectActivity groups = next(MealGroupSelectActivity.class);
        RecyclerView groupList = groups.findViewById(R.id.combo_group_list);
        // Four rows for two groups, a header row and a dish row each, so rows 0 and 2 are the two
        // headers.
        waitFor("the groups", () -> groupList.getAdapter() != null && groupList.getAdapter().getItemCount() == 4);
        // Each group's header and its dish, one row each, on one screen.
        tap(groups, row(groupList, 0).findViewById(R.id.select_state));
        tap(groups, row(groupList, 2).findViewById(R.id.select_state));
        // Confirming returns the picked groups; returnResult passes the picker's result intent to
        // the form.
        click(groups.findViewById(R.id.toolbar_right));
        returnResult(groups, add);
        // A dish added to the combo, then taken out again with its row's 删除.
        tap(add, "请添加套餐菜品");
        DishSelectListActivity picker = next(DishSelectListActivity.class);
        RecyclerView pickList = picker.findViewById(R.id.rvDishesList);
        waitFor("the dishes to pick", () -> pickList.getAdapter() != null && pickList.getAdapter().getItemCount() > 0);
        // One increment of the first dish, priced 3800, which the form then shows as ¥38.
        click(row(pickList, 0).findViewById(R.id.iv_count_increase));
        tap(picker, picker.findViewById(R.id.tv_select_complete));
        returnResult(picker, add);
        assertTrue(ScreenJobs.texts(field(add, R.id.recycler_view)).contains("¥38"));
        // The row's 删除 takes the dish out, and its ¥38 goes with it.
        tap(add, "删除");
        assertFalse(ScreenJobs.texts(field(add, R.id.recycler_view)).contains("¥38"));

        // The form takes one save tap a second (throttleFirst on the real clock).
        Thread.sleep(1100);
        tap(add, "保存");
        waitFor("the combo saved", add::isFinishing);
        // The stored combo is looked up by its name on the server.
        JsonObject saved = storedCombo("双人餐");
        assertEquals(comboCate, saved.get("cateId").getAsInt());
        assertEquals(8800, saved.get("price").getAsInt());
        // The dish added and then removed leaves just the two groups.
        assertEquals(2, saved.getAsJsonArray("comboGroups").size());

        // The combo category's row on the dish home opens the combo for editing.
        RecyclerView categories = home.findViewById(R.id.rvDishCategories);
        // 热菜, 双人套餐 and the row that adds a category.
        waitFor("the combo category listed", () -> categories.getAdapter().getItemCount() == 3);
        // Row 1 is the combo category: 热菜, 双人套餐 and the add row come in that order.
        click(row(categories, 1).findViewById(R.id.tvCateName));
        RecyclerView dishes = home.findViewById(R.id.rvDishesList);
        waitFor("the combo listed", () -> "双人套餐 (1个)".equals(text(home, R.id.tvCurrentCategory)) && dishes.getAdapter().getItemCount() == 1);
        // The per-portion price 8800 shows as ¥88, with a trailing space.
        assertEquals("¥88/份 ", text(row(dishes, 0), R.id.tvDishStandard));
        click(row(dishes, 0));
        CreateOrEditComboActivity edit = next(CreateOrEditComboActivity.class);
        // The combo loads after the form opens, and the name field exists only once its row is
        // laid out, hence the null check.
        waitFor("the combo loaded", () -> field(edit, R.id.ev_dish_name) != null && "双人餐".equals(text(edit, R.id.ev_dish_name)));
        // Both groups read back.
        RecyclerView comboGroups = (RecyclerView) field(edit, R.id.combo_group_sku_list);
        // Both saved groups read back, with 主菜 first.
        assertTrue(texts(comboGroups), texts(comboGroups).startsWith("主菜|") && texts(comboGroups).contains("汤品|"));
        // The group picker opened from the combo shows its group chosen; confirming keeps it once.
        click(field(edit, R.id.add_combo_tips));
        MealGroupSelectActivity regroup = next(MealGroupSelectActivity.class);
        RecyclerView regroupList = regroup.findViewById(R.id.combo_group_list);
        waitFor("the groups again", () -> regroupList.getAdapter() != null && regroupList.getAdapter().getItemCount() > 0);
        // Row 2 is 汤品's header, already checked because that group is in the combo.
        assertTrue(((Checkable) row(regroupList, 2).findViewById(R.id.select_state)).isChecked());
        click(regroup.findViewById(R.id.toolbar_right));
        returnResult(regroup, edit);
        // 汤品's row opens that group, renamed and saved there.
        tap(edit, "汤品");
        ComboGroupAddOrEditActivity soup = next(ComboGroupAddOrEditActivity.class);
        assertEquals("汤品", text(soup, R.id.ev_meal_group_name));
        // Renaming here saves the group itself on the server, apart from the combo.
        type(soup, R.id.ev_meal_group_name, "例汤");
        tap(soup, "保存");
        waitFor("the group saved", soup::isFinishing);
        assertEquals("保存成功", lastToast());
        // Passing the group screen's result back lets the form pick up the new name before the
        // combo is saved.
        returnResult(soup, edit);
        // 主菜's 删除 takes that group out of the combo.
        tap(edit, row((RecyclerView) field(edit, R.id.combo_group_sku_list), 0).findViewById(R.id.delete_combo_group));
        fill(edit, R.id.ev_dish_name, "豪华双人餐");
        // 98.5 is checked as 9850 below.
        fill(edit, R.id.price, "98.5");
        tap(edit, "保存");
        waitFor("the edit saved", edit::isFinishing);
        JsonObject edited = storedCombo("豪华双人餐");
        // The same id shows the edit updated the combo rather than making a new one.
        assertEquals(saved.get("id"), edited.get("id"));
        assertEquals(9850, edited.get("price").getAsInt());
        assertEquals(1, edited.getAsJsonArray("comboGroups").size());
        // The combo shows the group as it was saved.
        assertEquals("例汤", edited.getAsJsonArray("comboGroups").get(0).getAsJsonObject().get("name").getAsString());
    }
    @Test
    public void aGroupRowOfThePickerOpensThatGroup() throws Exception {
        int sku = addedDishSkuId();
        // Status 2 is the stopped state, which the picker tags below.
        call("POST", "api/dish/v2/comboGroup", "{\"group\":{\"name\":\"主菜\",\"amount\":1,\"status\":2,\"type\":1,"
                + "\"dishSkus\":[{\"dishSkuId\":" + sku + ",\"dishSpuName\":\"红烧肉\",\"dishSkuPrice\":3800,\"amount\":1}]}}");
        MealGroupSelectActivity groups = open(MealGroupSelectActivity.class, null);
        RecyclerView groupList = groups.findViewById(R.id.combo_group_list);
        // Two rows: the group's header and its one dish.
        waitFor("the groups", () -> groupList.getAdapter() != null && groupList.getAdapter().getItemCount() == 2);
        // The stopped group shows its 停用 tag.
        assertTrue(ScreenJobs.texts(row(groupList, 0)).contains("停用"));
        click(row(groupList, 0));
        ComboGroupAddOrEditActivity group = next(ComboGroupAddOrEditActivity.class);
        assertEquals("主菜", text(group, R.id.ev_meal_group_name));
    }

    /**
     * Adds one dish priced 3800 in a new category and returns its first SKU's server-assigned id.
     */
    private int addedDishSkuId() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        return storedDish("红烧肉").getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("id").getAsInt();
    }
}
