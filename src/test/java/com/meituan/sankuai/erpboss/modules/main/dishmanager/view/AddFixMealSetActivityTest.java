/*
 * Takes a fixed meal set through its whole life: it seeds a dish category with two dishes and a
 * set category, and builds the set from the dish manager's combo dialog. The category chooser and
 * the dish picker fill the form, and each picked dish gets its own set price before saving. The
 * stored set is checked for category, type, its dishes and a price that sums theirs. Then the set
 * is reopened from the newer dish home, renamed and saved again, and the edit must keep its id and
 * both dishes.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A fixed meal set (combo type 2): added with its dishes from the dish manager's menu, edited from its row on the dish home. */
public class AddFixMealSetActivityTest extends DishTestBase {

    @Test
    public void addsAFixedMealSetWithItsDishesFromTheDishHomeThenEditsIt() throws Exception {
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        // The set category, made with 2; the chooser later lists only this one.
        int sets = addCategory("双人套餐", 2);
        DishHomeManagerActivity home = open(DishHomeManagerActivity.class, null);
        // The shared DishDataManager must hold its dish list before the flow starts.
        waitFor("the dishes", () -> DishDataManager.INSTANCE.getmAllDish() != null);
        // "添加套餐" in the bottom menu, then the fixed meal set.
        click(row(home.findViewById(R.id.rvBottomMenu), 3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_fix_combo));
        AddFixMealSetActivity add = next(AddFixMealSetActivity.class);

        tap(add, "套餐分类");
        SingCategorySelectActivity cates = next(SingCategorySelectActivity.class);
        RecyclerView cateList = cates.findViewById(R.id.rv_dish_category_list);
        waitFor("the set categories", () -> cateList.getAdapter() != null && cateList.getAdapter().getItemCount() == 1);
        click(row(cateList, 0));
        returnResult(cates, add);
        type(add, R.id.ev_dish_name, "双人午餐");

        // Its dishes: 红烧肉 and 鱼香肉丝, once each, at 30.00 and 20.00 in the set.
        click(add.findViewById(R.id.tv_add_spu_button));
        DishSelectListActivity dishes = next(DishSelectListActivity.class);
        RecyclerView dishList = dishes.findViewById(R.id.rvDishesList);
        waitFor("the dishes to pick", () -> dishList.getAdapter() != null && dishList.getAdapter().getItemCount() == 2);
        // One tap on each row's plus picks each dish once.
        click(row(dishList, 0).findViewById(R.id.iv_count_increase));
        click(row(dishList, 1).findViewById(R.id.iv_count_increase));
        tap(dishes, "完成");
        // The set prices are written straight into each picked row's price field, row 0 being 红烧肉.
        RecyclerView skus = add.findViewById(R.id.rv_combo_dish_list);
        ((EditText) row(skus, 0).findViewById(R.id.et_combo_price)).setText("30");
        ((EditText) row(skus, 1).findViewById(R.id.et_combo_price)).setText("20");
        click(add.findViewById(R.id.toolbar_right));
        waitFor("the set saved", add::isFinishing);
        JsonObject saved = storedCombo("双人午餐");
        assertEquals(sets, saved.get("cateId").getAsInt());
        assertEquals(2, saved.get("type").getAsInt());
        JsonObject first = saved.getAsJsonArray("dishSkus").get(0).getAsJsonObject();
        assertEquals("红烧肉", first.get("dishSpuName").getAsString());
        // Typed as 30, stored as 3000, in hundredths.
        assertEquals(3000, first.get("comboPrice").getAsInt());
        assertEquals(2, saved.getAsJsonArray("dishSkus").size());
        // 5000 is 3000 plus 2000, so the set's price is the sum of its dishes' set prices.
        assertEquals(5000, saved.get("price").getAsInt());

        // The set's row on the newer dish home opens it for editing.
        DishHomeListActivityV2 list = open(DishHomeListActivityV2.class, null);
        RecyclerView categories = list.findViewById(R.id.rvDishCategories);
        waitFor("the set category listed", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        click(row(categories, 1).findViewById(R.id.tvCateName));
        RecyclerView rows = list.findViewById(R.id.rvDishesList);
        // Exactly one row, the set just saved, in the set category.
        waitFor("the set listed", () -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0));
        AddFixMealSetActivity edit = next(AddFixMealSetActivity.class);
        waitFor("the set loaded", () -> "双人午餐".equals(text(edit, R.id.ev_dish_name)));
        type(edit, R.id.ev_dish_name, "双人晚餐");
        // The dish list is laid out before saving, so its rows exist when the form reads them.
        layOut(edit.findViewById(R.id.rv_combo_dish_list));
        click(edit.findViewById(R.id.toolbar_right));
        waitFor("the edit saved", edit::isFinishing);
        JsonObject edited = storedCombo("双人晚餐");
        // The same id shows that the edit updated the set rather than adding a new one.
        assertEquals(saved.get("id"), edited.get("id"));
        // Both dishes survive the reload and save.
        assertEquals(2, edited.getAsJsonArray("dishSkus").size());
    }
}
