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
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboGroupAddOrEditActivity.class);
        intent.putExtra("IS_ADD_GROUP", true);
        ComboGroupAddOrEditActivity group = open(ComboGroupAddOrEditActivity.class, intent);
        click(group.findViewById(R.id.tv_group_select_dish));

        DishSelectListActivity picker = next(DishSelectListActivity.class);
        RecyclerView dishes = picker.findViewById(R.id.rvDishesList);
        waitFor("the dishes to pick", () -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 2);
        assertEquals("鱼香肉丝", text(row(dishes, 1), R.id.tvDishName));
        View box = row(dishes, 1).findViewById(R.id.rightmost_icon);
        assertTrue(box.getWidth() >= 40 && box.getHeight() >= 40);
        click(box);
        tap(picker, picker.findViewById(R.id.tv_select_complete));
        returnResult(picker, group);

        RecyclerView picked = group.findViewById(R.id.rv);
        waitFor("the picked dish listed", () -> picked.getAdapter() != null && picked.getAdapter().getItemCount() > 0);
        layOut(picked);
        assertEquals(texts(picked), true, texts(picked).contains("鱼香肉丝") && !texts(picked).contains("红烧肉"));

        // Named and saved with the bottom bar's 保存: the server holds the group with its dish.
        type(group, R.id.ev_meal_group_name, "主菜");
        View save = null;
        android.view.ViewGroup bar = group.findViewById(R.id.ll_bottom_save_and_next_button);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("保存|".equals(texts(bar.getChildAt(i)))) {
                save = bar.getChildAt(i);
            }
        }
        tap(group, save);
        waitFor("the group saved", group::isFinishing);
        com.google.gson.JsonObject stored = call("GET", "api/dish/v2/comboGroup", null).getAsJsonObject()
                .getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("主菜", stored.get("name").getAsString());
        assertEquals("鱼香肉丝", stored.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("dishSpuName").getAsString());
    }
}
