/*
 * Drives the combo group screen through the dish picker and the default-dish screen against the
 * shared server. Each screen is opened with next, and its result is handed back with returnResult.
 * One private helper seeds one category with two dishes and opens the group screen in add mode;
 * another picks both dishes by tapping their rows. The tests check the picked list's texts, the
 * stored group after saving, and the default mark after one dish is chosen.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new combo group: its dishes picked on the dish picker, then saved. */
public class ComboGroupDishPickerTest extends DishTestBase {

    @Test
    public void picksTheDishesOfANewGroupAndSavesIt() throws Exception {
        ComboGroupAddOrEditActivity group = newGroupOfTheShopsTwoDishes();
        // The group screen starts the picker, and next opens it from the started intent.
        click(group.findViewById(R.id.tv_group_select_dish));

        DishSelectListActivity picker = next(DishSelectListActivity.class);
        RecyclerView dishes = picker.findViewById(R.id.rvDishesList);
        // The picker loads dishes from the server, so the test waits until both are in its
        // adapter.
        waitFor("the dishes to pick", () -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 2);
        assertEquals("鱼香肉丝", text(row(dishes, 1), R.id.tvDishName));
        // The row's rightmost icon is the box that is clicked; it must be at least 40 by 40
        // pixels.
        View box = row(dishes, 1).findViewById(R.id.rightmost_icon);
        assertTrue(box.getWidth() >= 40 && box.getHeight() >= 40);
        click(box);
        tap(picker, picker.findViewById(R.id.tv_select_complete));
        // returnResult fails unless the picker has finished, and delivers its result to the group
        // screen.
        returnResult(picker, group);

        RecyclerView picked = group.findViewById(R.id.rv);
        waitFor("the picked dish listed", () -> picked.getAdapter() != null && picked.getAdapter().getItemCount() > 0);
        layOut(picked);
        // Only the ticked dish may be listed; the failure message shows the list's texts.
        assertEquals(texts(picked), true, texts(picked).contains("鱼香肉丝") && !texts(picked).contains("红烧肉"));

        // Named and saved with the bottom bar's 保存: the server holds the group with its dish.
        type(group, R.id.ev_meal_group_name, "主菜");
        View save = null;
        android.view.ViewGroup bar = group.findViewById(R.id.ll_bottom_save_and_next_button);
        // The save button is the bar child whose only visible text is 保存. If several match, the
        // last wins; if none does, save stays null and the tap fails.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("保存|".equals(texts(bar.getChildAt(i)))) {
                save = bar.getChildAt(i);
            }
        }
        tap(group, save);
        // Waits until the screen finishes after the save.
        waitFor("the group saved", group::isFinishing);
        // The first stored group must be this one, since the server was reset before the test.
        com.google.gson.JsonObject stored = call("GET", "api/dish/v2/comboGroup", null).getAsJsonObject()
                .getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("主菜", stored.get("name").getAsString());
        assertEquals("鱼香肉丝", stored.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("dishSpuName").getAsString());
    }

    /** A shop of two dishes, and the screen of a new group. */
    private ComboGroupAddOrEditActivity newGroupOfTheShopsTwoDishes() throws Exception {
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboGroupAddOrEditActivity.class);
        // The extra opens the screen for a new group.
        intent.putExtra("IS_ADD_GROUP", true);
        return open(ComboGroupAddOrEditActivity.class, intent);
    }

    /** A new group's 添加菜品: the shop's two dishes picked by taps on their rows, then 完成. */
    private ComboGroupAddOrEditActivity pickBothDishesByTheirRows() throws Exception {
        ComboGroupAddOrEditActivity group = newGroupOfTheShopsTwoDishes();
        tap(group, group.findViewById(R.id.tv_group_select_dish));
        // After a finger's tap the screen is in touch mode, so the picker's search field takes no focus (no overlay).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        DishSelectListActivity picker = next(DishSelectListActivity.class);
        RecyclerView dishes = picker.findViewById(R.id.rvDishesList);
        waitFor("the dishes to pick", () -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 2);
        // The rows as the screen lays them out, each tapped in its middle (on the dish's name).
        tap(picker, dishes.getChildAt(0));
        tap(picker, dishes.getChildAt(1));
        tap(picker, picker.findViewById(R.id.tv_select_complete));
        returnResult(picker, group);
        return group;
    }

    @Test
    public void aTapOnADishRowPicksIt() throws Exception {
        ComboGroupAddOrEditActivity group = pickBothDishesByTheirRows();
        RecyclerView picked = group.findViewById(R.id.rv);
        layOut(picked);
        // Each picked dish shows its name with empty brackets, a 0 and 删除, in the picker's order.
        assertEquals("红烧肉（）|0|删除|鱼香肉丝（）|0|删除|", texts(picked));
    }

    @Test
    public void settingTheDefaultDishesListsThePickedDishes() throws Exception {
        ComboGroupAddOrEditActivity group = pickBothDishesByTheirRows();
        tap(group, "设置默认菜品");
        SettingDefaultDishActivity defaults = next(SettingDefaultDishActivity.class);
        RecyclerView listed = defaults.findViewById(R.id.rv_recycleView);
        layOut(listed);
        // Each listed dish's name follows an empty visible text.
        assertEquals("|红烧肉||鱼香肉丝|", texts(listed));
        // 鱼香肉丝 tapped and confirmed: the group shows it as a default dish.
        tap(defaults, listed.getChildAt(1));
        // The toolbar's right button confirms the choice, which must finish the screen before
        // returnResult.
        tap(defaults, defaults.findViewById(R.id.toolbar_right));
        returnResult(defaults, group);
        layOut(group.findViewById(R.id.rv));
        // The chosen dish is listed first, marked 默认 after its name.
        assertTrue(texts(group.findViewById(R.id.rv)).startsWith("鱼香肉丝（）|默认|"));
    }
}
