/*
 * Tests the meal set of groups. The first test walks the whole path: it seeds a dish category with
 * two dishes and a set category, and opens the dish manager. It picks the group set from the
 * bottom menu's dialog, fills the category, name, one group and the price, and switches the sale
 * state. It saves and checks the stored combo, then reopens the set from DishHomeListActivityV2,
 * renames it and checks that its id, status and group carry over. The second test passes a parsed
 * ComboTO straight to ComboPresenter.convertToBean.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboPresenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A meal set of groups (combo type 3): added from the dish manager's menu, edited from its row on the dish home. */
public class AddComboMealSetActivityTest extends DishTestBase {

    @Test
    public void addsAMealSetWithAGroupFromTheDishHomeThenEditsIt() throws Exception {
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        // The id of 自选套餐 is kept so the saved set's cateId can be compared with it.
        int sets = addCategory("自选套餐", 2);
        DishHomeManagerActivity home = open(DishHomeManagerActivity.class, null);
        // Waits for DishDataManager's shared singleton to hold the dish list before the menu is
        // used.
        waitFor("the dishes", () -> DishDataManager.INSTANCE.getmAllDish() != null);
        // "添加套餐" in the bottom menu, then the meal set of groups.
        click(row(home.findViewById(R.id.rvBottomMenu), 3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_group_combo));
        AddComboMealSetActivity add = next(AddComboMealSetActivity.class);

        tap(add, "套餐分类");
        SingCategorySelectActivity cates = next(SingCategorySelectActivity.class);
        RecyclerView cateList = cates.findViewById(R.id.rv_dish_category_list);
        // Two categories exist, but exactly one row is expected, so row 0 must be 自选套餐, as the
        // cateId check below confirms.
        waitFor("the set categories", () -> cateList.getAdapter() != null && cateList.getAdapter().getItemCount() == 1);
        click(row(cateList, 0));
        returnResult(cates, add);
        type(add, R.id.ev_dish_name, "午市自选餐");

        // A group "主菜" taken whole (全部), with 红烧肉 at most once, at 30.00 in the set.
        tap(add, "添加套餐分组");
        AddComboActivity group = next(AddComboActivity.class);
        type(group, R.id.et_combo_name, "主菜");
        // 全部 is the choice that gives the group the type 2 asserted below.
        tap(group, "全部");
        click(group.findViewById(R.id.toolbar_right));
        DishSelectListActivity dishes = next(DishSelectListActivity.class);
        RecyclerView dishList = dishes.findViewById(R.id.rvDishesList);
        // Both 热菜 dishes are offered to the group.
        waitFor("the dishes to pick", () -> dishList.getAdapter() != null && dishList.getAdapter().getItemCount() == 2);
        // One tap on row 0's increase button picks 红烧肉 once.
        click(row(dishList, 0).findViewById(R.id.iv_count_increase));
        tap(dishes, "完成");
        RecyclerView groups = add.findViewById(R.id.rv_combo_list);
        // Lays the group list out so its rows exist before the price is typed and the form is
        // saved.
        layOut(groups);
        // "30" is stored in hundredths as the comboPrice of 3000 checked below.
        type(add, R.id.et_combo_price, "30");
        // A new set shows 启售 (on sale, as the form starts); turned to 停售, the set is saved off sale.
        tap(add, "启售");
        click(add.findViewById(R.id.toolbar_right));
        waitFor("the set saved", add::isFinishing);
        JsonObject saved = storedCombo("午市自选餐");
        assertEquals(sets, saved.get("cateId").getAsInt());
        // Status 2 is the 停售 state chosen by the tap on 启售.
        assertEquals(2, saved.get("status").getAsInt());
        JsonObject main = saved.getAsJsonArray("comboGroups").get(0).getAsJsonObject();
        assertEquals("主菜", main.get("name").getAsString());
        assertEquals(2, main.get("type").getAsInt());
        JsonObject sku = main.getAsJsonArray("dishSkus").get(0).getAsJsonObject();
        assertEquals("红烧肉", sku.get("dishSpuName").getAsString());
        assertEquals(3000, sku.get("comboPrice").getAsInt());

        // The set's row on the newer dish home opens it for editing.
        DishHomeListActivityV2 list = open(DishHomeListActivityV2.class, null);
        RecyclerView categories = list.findViewById(R.id.rvDishCategories);
        // Waits for three category rows; row 1 is the one opened as the set's category.
        waitFor("the set category listed", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        click(row(categories, 1).findViewById(R.id.tvCateName));
        RecyclerView rows = list.findViewById(R.id.rvDishesList);
        waitFor("the set listed", () -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0));
        AddComboMealSetActivity edit = next(AddComboMealSetActivity.class);
        // Waiting for the loaded name keeps the rename from racing the form's load.
        waitFor("the set loaded", () -> "午市自选餐".equals(text(edit, R.id.ev_dish_name)));
        type(edit, R.id.ev_dish_name, "晚市自选餐");
        // Lays out the group list again before saving, as was done when the set was created.
        layOut(edit.findViewById(R.id.rv_combo_list));
        click(edit.findViewById(R.id.toolbar_right));
        waitFor("the edit saved", edit::isFinishing);
        JsonObject edited = storedCombo("晚市自选餐");
        // The same id means the edit updated the set rather than adding a new one.
        assertEquals(saved.get("id"), edited.get("id"));
        // Still off sale: the form opened the set with its switch on 停售.
        assertEquals(2, edited.get("status").getAsInt());
        assertEquals("主菜", edited.getAsJsonArray("comboGroups").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aLoadedSetKeepsItsPriceRangeFromLowToHigh() {
        // The price is 0 while the range is 1000 to 2000. The assertions check that the range
        // survives conversion instead of following that 0.
        ComboTO combo = new Gson().fromJson("{\"id\":1,\"comboPrice\":{\"price\":0,\"priceLow\":1000,\"priceHigh\":2000}}", ComboTO.class);
        // The presenter is built with both constructor arguments null, and only its conversion is
        // used.
        DishComboBean bean = new ComboPresenter(null, null).convertToBean(combo);
        assertEquals(1000, bean.price.priceLow);
        assertEquals(2000, bean.price.priceHigh);
    }
}
