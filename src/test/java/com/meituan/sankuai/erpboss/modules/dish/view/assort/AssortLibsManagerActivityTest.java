package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AssortLibsManagerActivityTest extends DishTestBase {

    private List<String> storedCategories() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement cate : call("GET", "api/dish/v2/cate", null).getAsJsonArray()) {
            names.add(cate.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void addsACategoryAfterTheNameCheck() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        waitFor("the categories", () -> "热菜 (1个)".equals(text(home, R.id.tvCurrentCategory)));
        click(row(home.findViewById(R.id.rvBottomMenu), 0).findViewById(R.id.bottom_menu_bg));
        AssortLibsManagerActivity manager = next(AssortLibsManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.rvClassifyLibs);
        waitFor("the category list", () -> list.getAdapter().getItemCount() == 1);

        // Add: a name is required.
        click(manager.bottomBar.mRightLayout);
        AddOrEditAssortActivity add = next(AddOrEditAssortActivity.class);
        click(add.findViewById(R.id.tv_bottom_save));
        assertEquals(add.getString(R.string.category_name_empty), lastToast());
        type(add, R.id.etCateName, "汤品");
        click(add.findViewById(R.id.tv_bottom_save));
        waitFor("the category saved", add::isFinishing);
        assertEquals(List.of("热菜", "汤品"), storedCategories());

        waitFor("the list refreshed", () -> list.getAdapter().getItemCount() == 2);
    }
}
