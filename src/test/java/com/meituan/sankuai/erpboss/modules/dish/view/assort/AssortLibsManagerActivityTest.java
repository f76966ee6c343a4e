/*
 * Drives the category manager the way a user reaches it, from the dish home's bottom menu, and
 * checks each change by reading the categories back through call. Every test seeds its categories
 * and dishes with addCategory and addDish, opens screens with open, follows started screens with
 * next, and waits on asynchronous loads and saves with waitFor. The manager and edit helpers
 * chain: manager needs a first category named 热菜 and the exact category count, and edit needs a
 * manager whose list has loaded. Assertions on stored names compare ordered lists, so they check
 * each category's position as well as its name.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AssortLibsManagerActivityTest extends DishTestBase {

    /**
     * Returns the names in the order the GET response lists them; the tests compare whole lists,
     * so a reordered response fails them even when the same names are stored.
     */
    private List<String> storedCategories() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement cate : call("GET", "api/dish/v2/cate", null).getAsJsonArray()) {
            names.add(cate.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** The category manager opened from the dish home's bottom menu, its list loaded. */
    private AssortLibsManagerActivity manager(int categories) {
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        // The label carries a count suffix, such as 热菜 (1个), so only its start is compared; every
        // caller must therefore seed 热菜 as its first category.
        waitFor("the categories", () -> text(home, R.id.tvCurrentCategory).startsWith("热菜"));
        // Bottom-menu cell 0 is category management, labelled 分类管理 in the dish home's menu.
        click(row(home.findViewById(R.id.rvBottomMenu), 0).findViewById(R.id.bottom_menu_bg));
        AssortLibsManagerActivity manager = next(AssortLibsManagerActivity.class);
        // The count must match the categories seeded, or the wait is never met; with two seeded,
        // manager(2) returns once two rows are bound.
        waitFor("the category list", () -> ((RecyclerView) manager.findViewById(R.id.rvClassifyLibs)).getAdapter().getItemCount() == categories);
        return manager;
    }

    /** The editor of the category in that row, its details loaded. */
    private AddOrEditAssortActivity edit(AssortLibsManagerActivity manager, int position, String name) {
        click(row(manager.findViewById(R.id.rvClassifyLibs), position));
        AddOrEditAssortActivity edit = next(AddOrEditAssortActivity.class);
        // Waiting for the expected name shows both that the details have loaded and that the
        // clicked row was the intended category.
        waitFor("the category's details", () -> name.equals(text(edit, R.id.etCateName)));
        return edit;
    }

    @Test
    public void addsACategoryAfterTheNameCheck() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        AssortLibsManagerActivity manager = manager(1);
        RecyclerView list = manager.findViewById(R.id.rvClassifyLibs);

        // Add: a name is required.
        click(manager.bottomBar.mRightLayout);
        AddOrEditAssortActivity add = next(AddOrEditAssortActivity.class);
        click(add.findViewById(R.id.tv_bottom_save));
        // The empty-name check answers at once: the toast is read straight after the click, with
        // no wait.
        assertEquals(add.getString(R.string.category_name_empty), lastToast());
        type(add, R.id.etCateName, "汤品");
        click(add.findViewById(R.id.tv_bottom_save));
        waitFor("the category saved", add::isFinishing);
        // The new category is stored after 热菜, so both its storage and its place are checked.
        assertEquals(List.of("热菜", "汤品"), storedCategories());

        // Returning from the editor refreshes the manager's list from one row to two.
        waitFor("the list refreshed", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void addsAComboCategoryByItsLabelledSwitch() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        tap(manager(1), "添加分类");
        AddOrEditAssortActivity add = next(AddOrEditAssortActivity.class);
        android.widget.EditText name = add.findViewById(R.id.etCateName);
        assertEquals("请输入分类名称", name.getHint().toString());
        name.setText("双人套餐");
        // A dish category offers its side dishes; the switch beside 套餐分类 makes a combo category, which has none.
        assertEquals("套餐分类|", texts(add.findViewById(R.id.switchClassifyContainer)));
        assertEquals("加料|该分类的菜品点菜时可选这些加料|选择|", texts(add.findViewById(R.id.sideLibView)));
        tap(add, add.findViewById(R.id.sbClassification));
        // With the switch on, the associated settings, including the side-dish choice checked
        // above, are hidden.
        assertEquals(android.view.View.GONE, add.findViewById(R.id.associatedSettingContainer).getVisibility());
        click(add.findViewById(R.id.tv_bottom_save));
        waitFor("the category saved", add::isFinishing);
        // Index 1 is the new category, after 热菜; type 2 is what the switch stores.
        assertEquals(2, call("GET", "api/dish/v2/cate", null).getAsJsonArray().get(1).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void renamesACategory() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        addCategory("凉菜", 1);
        AddOrEditAssortActivity edit = edit(manager(2), 1, "凉菜");
        type(edit, R.id.etCateName, "热菜");
        click(edit.findViewById(R.id.tv_bottom_save));
        // Renaming to a name another category already holds fails with the save_failed toast once
        // the request returns, hence the wait; the editor stays open for the second try.
        waitFor("the refusal", () -> edit.getString(R.string.save_failed).equals(lastToast()));
        type(edit, R.id.etCateName, "冷盘");
        click(edit.findViewById(R.id.tv_bottom_save));
        waitFor("the category saved", edit::isFinishing);
        assertEquals(List.of("热菜", "冷盘"), storedCategories());
    }

    @Test
    public void deletesAnEmptyCategoryAfterConfirming() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        addCategory("凉菜", 1);
        AssortLibsManagerActivity manager = manager(2);

        // A category that holds dishes stays.
        AddOrEditAssortActivity edit = edit(manager, 0, "热菜");
        // button_02 confirms and button_01 cancels, as the later cancel that leaves both
        // categories stored shows.
        click(edit.findViewById(R.id.toolbar_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_02));
        // 热菜 holds 红烧肉, so the deletion is refused with a dialog mentioning 有菜品 and storage is
        // unchanged.
        waitFor("the refusal", () -> dialogTexts().contains("有菜品"));
        assertEquals(List.of("热菜", "凉菜"), storedCategories());

        // The same manager is reused; its list still has both rows, so row 1 is 凉菜.
        edit = edit(manager, 1, "凉菜");
        click(edit.findViewById(R.id.toolbar_right));
        assertEquals(edit.getString(R.string.category_delete_warning) + "|" + edit.getString(R.string.cancel) + "|"
                + edit.getString(R.string.delete) + "|", dialogTexts());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_01));
        assertEquals(List.of("热菜", "凉菜"), storedCategories());
        click(edit.findViewById(R.id.toolbar_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_02));
        waitFor("the category deleted", edit::isFinishing);
        assertEquals(List.of("热菜"), storedCategories());
        RecyclerView list = manager.findViewById(R.id.rvClassifyLibs);
        waitFor("the list refreshed", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void sortsTheCategories() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        addCategory("凉菜", 1);
        addCategory("汤品", 1);
        AssortLibsManagerActivity manager = manager(3);
        // The left bottom-bar item is 排序, which opens the sort screen.
        click(manager.bottomBar.mLeftLayout);
        AssortLibsSortActivity sort = next(AssortLibsSortActivity.class);
        // Idling lets the sort list bind its rows before they are fetched by position.
        idle();
        RecyclerView list = sort.findViewById(R.id.rvCommonSort);
        // 汤品 dragged to the top.
        ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).onItemDragMoving(list.getChildViewHolder(row(list, 2)), list.getChildViewHolder(row(list, 0)));
        // Moving row 2 to row 0 shifts the others down, giving 汤品, 热菜, 凉菜; toolbar_right saves
        // that order.
        click(sort.findViewById(R.id.toolbar_right));
        waitFor("the order saved", sort::isFinishing);
        assertEquals(List.of("汤品", "热菜", "凉菜"), storedCategories());
    }

    @Test
    public void aShopWithoutCategoriesAddsItsFirst() throws Exception {
        AssortLibsManagerActivity manager = open(AssortLibsManagerActivity.class, null);
        // Opened directly with nothing seeded, the manager shows its empty text, 暂无数据, yet still
        // offers both bottom-bar actions.
        waitFor("the empty state", () -> texts(manager.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals("排序|添加分类|", texts(manager.bottomBar));
        tap(manager, manager.bottomBar.mRightLayout);
        AddOrEditAssortActivity add = next(AddOrEditAssortActivity.class);
        type(add, R.id.etCateName, "热菜");
        click(add.findViewById(R.id.tv_bottom_save));
        waitFor("the category saved", add::isFinishing);
        assertEquals(List.of("热菜"), storedCategories());
    }
}
