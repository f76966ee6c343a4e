/*
 * Checks the dish home from a user's side: dishes listed by category, the search screen, the
 * bottom bar's add dialog and category entry, and the warning for dishes without a printer through
 * to setting one. Each test seeds categories, dishes or printers through the base class and the
 * server API, opens the home, waits for the first category's label, and follows started screens
 * with next; stored results are read back with storedDish.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AssortLibsManagerActivity;
import com.meituan.sankuai.erpboss.modules.printer.views.DishesChoosePrinterActivity;
import com.meituan.sankuai.erpboss.modules.printer.views.NoPrinterDishesSelectActivity;

import org.junit.Test;

public class DishHomeListTest extends DishTestBase {

    @Test
    public void listsDishesByCategoryAndSearchesThem() throws Exception {
        // addCategory returns the id that addDish files each dish under.
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        addDish(addCategory("凉菜", 1), "拍黄瓜", 1200);

        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        // The label shows the category name and its dish count, 热菜 (2个) for the two dishes seeded
        // in it.
        waitFor("the first category shown", () -> "热菜 (2个)".equals(text(home, R.id.tvCurrentCategory)));
        RecyclerView dishes = home.findViewById(R.id.rvDishesList);
        assertEquals("红烧肉", text(row(dishes, 0), R.id.tvDishName));
        // Only the current category's dishes are listed: 2, not all 3.
        assertEquals(2, dishes.getAdapter().getItemCount());

        RecyclerView categories = home.findViewById(R.id.rvDishCategories);
        click(row(categories, 1).findViewById(R.id.tvCateName));
        // Switching category updates the label and the list at once, without a wait.
        assertEquals("凉菜 (1个)", text(home, R.id.tvCurrentCategory));
        assertEquals("拍黄瓜", text(row(dishes, 0), R.id.tvDishName));

        // Search from the toolbar's icon: the dishes whose names hold the keyword.
        tap(home, home.findViewById(R.id.toolbar_right_icon));
        DishHomeSearchActivity search = next(DishHomeSearchActivity.class);
        EditText keyword = search.findViewById(R.id.etSearch);
        keyword.setText("肉");
        // The search is started by the keyboard's search action.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView found = search.findViewById(R.id.rv_search_list);
        waitFor("the search results", () -> found.getAdapter().getItemCount() == 2);
        // 肉 matches 红烧肉 and 鱼香肉丝 but not 拍黄瓜; 鱼香肉丝 comes second.
        assertEquals("鱼香肉丝", text(row(found, 1), R.id.tvDishName));

        keyword.setText("鸡");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no result", () -> found.getAdapter().getItemCount() == 0);
        // A keyword with no match empties the list and shows the empty container.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_empty_container).getVisibility());
    }

    @Test
    public void theBottomBarOpensTheAddDialogAndTheCategoryLibrary() throws Exception {
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        waitFor("the first category shown", () -> "热菜 (1个)".equals(text(home, R.id.tvCurrentCategory)));

        tap(home, home.findViewById(R.id.more_opt_fg));
        // The dialog lists five dish kinds and 取消.
        assertEquals("普通菜|称重菜|套餐|语音录菜|拍照录菜|取消|", dialogTexts());
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(add.getWindow().getDecorView(), add.findViewById(R.id.rl_putongcai));
        // The 普通菜 row starts the single-dish editor.
        next(CreateOrEditSingleDishActivity.class);

        RecyclerView menu = home.findViewById(R.id.rvBottomMenu);
        // The middle cell, under the add button, shows no label of its own.
        assertEquals("分类管理||批量操作|", texts(menu));
        // The category cell is found by its label rather than by position, since the middle cell
        // has no label.
        View categories = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).equals("分类管理|")) {
                categories = menu.getChildAt(i).findViewById(R.id.bottom_menu_bg);
            }
        }
        tap(home, categories);
        next(AssortLibsManagerActivity.class);
    }

    @Test
    public void setsAPrinterForTheDishesWithoutOne() throws Exception {
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        // One printer, 后厨, gives the choice screen a single row and a single check box.
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"后厨\",\"type\":2}");
        DishHomeListActivityV2 home = open(DishHomeListActivityV2.class, null);
        // Neither seeded dish has a printer, so the warning counts 2.
        waitFor("the warning", () -> texts(home.getWindow().getDecorView()).contains("有2个菜品未设置打印机，点击设置"));
        tap(home, "有2个菜品未设置打印机，点击设置");
        NoPrinterDishesSelectActivity dishes = next(NoPrinterDishesSelectActivity.class);
        waitFor("the dishes without a printer", () -> texts(dishes.getWindow().getDecorView()).contains("鱼香肉丝"));
        tap(dishes, "红烧肉");
        tap(dishes, "鱼香肉丝");
        // Both dishes are ticked before 下一步 moves to the printer choice.
        tap(dishes, "下一步");
        DishesChoosePrinterActivity printers = next(DishesChoosePrinterActivity.class);
        waitFor("the printers", () -> texts(printers.getWindow().getDecorView()).contains("后厨"));
        // A finger on the row's check box, beside the printer's name, ticks the printer.
        CheckBox box = printers.findViewById(R.id.cb_is_check_printer);
        tap(printers, box);
        assertTrue(box.isChecked());
        tap(printers, "确定");
        waitFor("the printer set", printers::isFinishing);
        // Both dishes now list 后厨 as their first printer config.
        assertEquals("后厨", storedDish("红烧肉").getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("后厨", storedDish("鱼香肉丝").getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
    }
}
