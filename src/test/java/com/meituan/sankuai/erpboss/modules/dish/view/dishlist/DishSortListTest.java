/*
 * Drives the dish sort screen end to end. It seeds one category with three dishes through the base
 * class's helpers, opens the dish home and waits until the current category reads with its count
 * of three, then follows the sort button to the sort screen. There it moves the third row onto the
 * first through the draggable adapter's own drag callback, saves, and reads the stored order back
 * from the server's all-dishes call.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;

import org.junit.Test;

public class DishSortListTest extends DishTestBase {

    @Test
    public void sortsTheDishesOfACategory() throws Exception {
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        addDish(hot, "宫保鸡丁", 3200);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        waitFor("the first category shown", () -> "热菜 (3个)".equals(text(home, R.id.tvCurrentCategory)));
        click(home.findViewById(R.id.tvSort));
        DishSortListActivityV2 sort = next(DishSortListActivityV2.class);
        RecyclerView dishes = sort.findViewById(R.id.rvDishesList);
        // Rows 0 and 2 are looked up right after this, so all three rows must be in the adapter
        // before the drag.
        waitFor("the dishes to sort", () -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 3);

        // 宫保鸡丁 dragged to the top, then saved.
        ((BaseItemDraggableAdapter<?, ?>) dishes.getAdapter()).onItemDragMoving(dishes.getChildViewHolder(row(dishes, 2)), dishes.getChildViewHolder(row(dishes, 0)));
        click(sort.findViewById(R.id.ll_tv_bottom_save));
        // The success toast is the sign that the server has stored the new order, so the read-back
        // comes after it.
        waitFor("the order saved", () -> sort.getString(R.string.save_success).equals(lastToast()));
        StringBuilder stored = new StringBuilder();
        // Only the first category of the getAll answer is read, with its dishSpus in the order the
        // server keeps them.
        for (JsonElement dish : call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("dishSpus")) {
            stored.append(dish.getAsJsonObject().get("name").getAsString()).append(',');
        }
        // A comma follows every name, hence the trailing one.
        assertEquals("宫保鸡丁,红烧肉,鱼香肉丝,", stored.toString());
    }
}
