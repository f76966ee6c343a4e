/*
 * Tests drive the dish home screen through base-class helpers. Each test seeds categories and
 * dishes, opens DishHomeManagerActivity, and walks one path: the bottom menu, the batch popup, the
 * search box or the sort screen. It follows each started screen with next() and ends by checking
 * either screen texts or what the server returns through call(). openHome is the shared setup for
 * most tests. menu() lays the window out so the bottom menu has child views to search, and it
 * reads the home field, so home must be assigned before any menu call.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSortAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddFixMealSetActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifyCategoryActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchSetPrinterActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.PrinterSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.CateAddOrModifyActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.ChooseCategoryActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishCategoryManagerActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishSortListActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.SingCategorySelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The old dish home (全部菜品): its bottom menu, its search and its sort screen. */
public class DishHomeManagerJobsTest extends DishTestBase {

    /**
     * Assigned by openHome, or directly by a test that seeds its own data; menu() and the waits
     * read it.
     */
    private DishHomeManagerActivity home;

    /**
     * Seeds one category with three dishes in insertion order: 红烧肉, 鱼香肉丝, 宫保鸡丁. The prices are in
     * hundredths, so 3800 is shown as ¥38 in the search test.
     */
    private void openHome() throws Exception {
        // addCategory returns the new category's id, which each addDish call needs to place its
        // dish.
        int hot = addCategory("热菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
        addDish(hot, "宫保鸡丁", 3200);
        home = open(DishHomeManagerActivity.class, null);
        // The RecyclerView and its adapter appear only after the load, so both are null-checked
        // before the count. A count of exactly 3 means all the seeded dishes arrived.
        waitFor("the dishes listed", () -> home.findViewById(R.id.rvDishesList) != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter().getItemCount() == 3);
    }

    /** The bottom menu's entry with that title, laid out as the screen shows it. */
    private View menu(String title) {
        // Without a measure and layout pass, the RecyclerView creates no child views,
        // getChildCount stays 0, and every title lookup would fail.
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView menu = home.findViewById(R.id.rvBottomMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each child is cast to TextView, so every bottom-menu entry's root view must be a
            // TextView or this throws ClassCastException.
            if (title.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                return menu.getChildAt(i);
            }
        }
        // Including the menu's height in the message separates a collapsed or empty menu from a
        // title that is really absent.
        throw new AssertionError("no menu entry " + title + " in a menu " + menu.getHeight() + " px high");
    }

    @Test
    public void theBottomMenuOpensTheComboForm() throws Exception {
        openHome();
        View addCombo = menu("添加套餐");
        // After the forced layout, the entry must be at least 48 px tall, which means it has a
        // tappable size rather than being collapsed.
        assertTrue("entry height " + addCombo.getHeight(), addCombo.getHeight() >= 48);
        click(addCombo);
        // The expected string has each of the dialog's three texts followed by '|', in the order
        // the dialog shows them.
        assertEquals("固定套餐|分组套餐|取消|", dialogTexts());
        // Choosing the fixed combo must start AddFixMealSetActivity, which next() is given to
        // expect.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_fix_combo));
        next(AddFixMealSetActivity.class);
    }

    @Test
    public void deletesAndEditsACategoryByItsRowsWords() throws Exception {
        // 凉菜 is added first and gets no dishes; 热菜 comes second with one dish. The category list
        // therefore starts with the empty 凉菜.
        addCategory("凉菜", 1);
        addDish(addCategory("热菜", 1), "红烧肉", 3800);
        home = open(DishHomeManagerActivity.class, null);
        // This test skips openHome, so it waits on the window's texts instead of the dish list.
        waitFor("the categories listed", () -> texts(home.getWindow().getDecorView()).contains("热菜"));
        click(menu("分类管理"));
        DishCategoryManagerActivity cates = next(DishCategoryManagerActivity.class);
        // 凉菜, first and without dishes, goes once its deletion is confirmed; 热菜 is then first, and its 编辑 opens it.
        tap(cates, "删除");
        // The latest dialog's button_02 confirms the deletion.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_02));
        waitFor("the category deleted", () -> "热菜".equals(text(row(cates.findViewById(R.id.rvCatesList), 0), R.id.tvCateName)));
        // The server's category list is read as well, so a delete that only changed the screen
        // would fail here.
        assertEquals(1, call("GET", "api/dish/v2/cate", null).getAsJsonArray().size());
        tap(cates, "编辑");
        next(CateAddOrModifyActivity.class);
    }

    @Test
    public void setsThePrinterOfAllDishesOncePrintingIsNeeded() throws Exception {
        // Exactly one printer, named 后厨, is created before the screen opens, so the picker later
        // lists one row. The type value is passed through as given.
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"后厨\",\"type\":2}");
        openHome();
        click(menu("批量"));
        // The batch entries live in a PopupWindow, which has its own window rather than the
        // activity's. Reflection reads the private mPopupWindow field to reach its content view.
        Field popup = DishHomeManagerActivity.class.getDeclaredField("mPopupWindow");
        popup.setAccessible(true);
        View entries = ((PopupWindow) popup.get(home)).getContentView();
        // Polls because the popup's entries may not be filled at the moment it opens.
        waitFor("the batch entries", () -> ScreenJobs.text(entries, "设置打印机") != null);
        tap(entries, "设置打印机");
        BatchSetPrinterActivity batch = next(BatchSetPrinterActivity.class);
        click(batch.findViewById(R.id.toolbar_right));
        tap(batch, "选择打印机");
        PrinterSelectActivity printers = next(PrinterSelectActivity.class);
        RecyclerView list = printers.findViewById(R.id.rv_printer_list);
        // A count of 1 matches the single printer posted at the start.
        waitFor("the printers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Printing starts off, the printers hidden; 需要打印 shows them.
        assertTrue(!list.isShown());
        tap(printers, "需要打印");
        // A finger on the row's check box ticks the printer.
        CheckBox box = list.getChildAt(0).findViewById(R.id.cb_is_check);
        // Taps the check box view itself rather than its row.
        tap(printers, box);
        assertTrue(box.isChecked());
        tap(printers, "确定");
        // The batch screen finishing marks a completed save.
        waitFor("the printers set", batch::isFinishing);
        // Reads the stored dish's first printerConfigs entry. The name 后厨 shows the setting
        // reached the server, not just the screen.
        assertEquals("后厨", storedDish("鱼香肉丝").getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void movesTheSelectedDishesIntoACategoryMadeOnTheWay() throws Exception {
        openHome();
        click(menu("批量"));
        // Same reflective popup lookup as in the printer test.
        Field popup = DishHomeManagerActivity.class.getDeclaredField("mPopupWindow");
        popup.setAccessible(true);
        View entries = ((PopupWindow) popup.get(home)).getContentView();
        waitFor("the batch entries", () -> ScreenJobs.text(entries, "改分类") != null);
        tap(entries, "改分类");
        BatchModifyCategoryActivity batch = next(BatchModifyCategoryActivity.class);
        click(batch.findViewById(R.id.toolbar_right));
        tap(batch, "修改分类");
        ChooseCategoryActivity choose = next(ChooseCategoryActivity.class);
        // The category is made from the choice list, then chosen.
        tap(choose, "新建分类");
        // 新建分类 opens the category form from inside the choice screen. The new category must be
        // saved before it can be chosen.
        CateAddOrModifyActivity form = next(CateAddOrModifyActivity.class);
        type(form, R.id.etCateName, "凉菜");
        // The toolbar's right button saves the form; its finishing means the category exists.
        click(form.findViewById(R.id.toolbar_right));
        waitFor("the category saved", form::isFinishing);
        // Once the form closes, the new 凉菜 is listed in the choice screen and can be tapped.
        tap(choose, "凉菜");
        // Hands the choice screen's result back to the batch screen, which then applies the move.
        returnResult(choose, batch);
        waitFor("the dishes moved", batch::isFinishing);
        StringBuilder moved = new StringBuilder();
        // getAll returns each category with its dishSpus array. The loop builds "name=count,"
        // strings in server order.
        for (JsonElement cate : call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray()) {
            moved.append(cate.getAsJsonObject().get("name").getAsString()).append('=').append(cate.getAsJsonObject().getAsJsonArray("dishSpus").size()).append(',');
        }
        // All three dishes left 热菜, which stays with 0. The new 凉菜 is listed after it with 3.
        assertEquals("热菜=0,凉菜=3,", moved.toString());
    }

    @Test
    public void searchesTheDishesAndOpensOne() throws Exception {
        openHome();
        EditText keyword = home.findViewById(R.id.etSearch);
        keyword.requestFocus();
        // The search key's action triggers the search, as the keyboard would; idle() then runs the
        // pending main-thread work so the results show.
        keyword.setText("肉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView found = home.findViewById(R.id.rvSearch);
        // "肉" matches 红烧肉 and 鱼香肉丝 but not 宫保鸡丁, so exactly 2 results.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("红烧肉", text(row(found, 0), R.id.tvDishName));
        // 3800 in hundredths is shown beginning "¥38". startsWith leaves the decimal format open.
        assertTrue(text(row(found, 0), R.id.tvDishStandard).startsWith("¥38"));
        // Row 1 is 鱼香肉丝; tapping a result opens the single-dish form.
        click(row(found, 1));
        next(AddSingDishActivity.class);
    }

    @Test
    public void sortsTheDishesOfACategory() throws Exception {
        openHome();
        click(home.findViewById(R.id.tvSort));
        DishSortListActivity sort = next(DishSortListActivity.class);
        RecyclerView dishes = sort.findViewById(R.id.rvDishesList);
        // Before the move, rows follow insertion order, so 宫保鸡丁 is at index 2.
        assertEquals("宫保鸡丁", text(row(dishes, 2), R.id.tvDishName));

        // 宫保鸡丁 dragged to the top, then saved from the toolbar.
        ((DishSortAdapter) dishes.getAdapter()).onMove2(2, 0);
        click(sort.findViewById(R.id.toolbar_right));
        waitFor("the order saved", sort::isFinishing);
        StringBuilder stored = new StringBuilder();
        // Reads the first category's dishSpus in stored order to confirm the new order was saved.
        for (JsonElement dish : call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("dishSpus")) {
            stored.append(dish.getAsJsonObject().get("name").getAsString()).append(',');
        }
        assertEquals("宫保鸡丁,红烧肉,鱼香肉丝,", stored.toString());
    }

    @Test
    public void aDishAddedFromTheMenuShowsOnTheOrderPage() throws Exception {
        openHome();
        click(menu("添加菜品"));
        AddSingDishActivity form = next(AddSingDishActivity.class);
        type(form, R.id.ev_dish_name, "回锅肉");
        // The price is typed in yuan as "32".
        type(form, R.id.ev_sing_model_price, "32");
        type(form, R.id.ev_sing_unit, "份");
        click(form.findViewById(R.id.rl_dish_category));
        SingCategorySelectActivity cates = next(SingCategorySelectActivity.class);
        RecyclerView list = cates.findViewById(R.id.rv_dish_category_list);
        waitFor("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Row 0 is the first category the picker lists; returnResult then passes the pick back to
        // the form.
        click(row(list, 0));
        returnResult(cates, form);
        // Choosing "no printer needed" avoids the printer choice, and the form can be saved
        // without one.
        click(form.findViewById(R.id.rb_is_not_need_printer));
        click(form.findViewById(R.id.toolbar_right));
        // The save counts as done when the last toast equals the save_success string.
        waitFor("the dish saved", () -> form.getString(R.string.save_success).equals(lastToast()));
        // The form's default: shown on the order page.
        assertEquals(1, storedDish("回锅肉").get("dcStatus").getAsInt());
    }
}
