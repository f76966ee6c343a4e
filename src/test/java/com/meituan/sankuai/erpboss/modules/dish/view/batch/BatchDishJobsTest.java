/*
 * Runs each batch operation of the dish home against the server prepared by DishJobTestBase, where
 * a category holds two dishes. openBatch opens the home and taps the third bottom-menu item. It
 * reads the private popup by reflection, clicks the entry with the given title, and builds the
 * batch screen from the started intent once its list shows both dishes. Each test then selects
 * dishes and goes through any dialog or follow-up screen it needs. It waits for the batch screen
 * to finish and compares the stored dishes, listed as category/name=value pairs by dishes().
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import static com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishPrinterSelectActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.SelectSingleCategoryActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifySellTimeDetailActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.WeekSelectActivity;
import com.meituan.sankuai.erpboss.widget.DishSaleTimeContainer;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;

/**
 * The dish home's batch operations against the server stand-in: the bottom menu's batch entry
 * opens the operations menu, whose entries open the batch screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDishJobsTest extends DishJobTestBase {

    /** Opens the dish home, its batch menu, and the menu entry with this title; the batch screen it starts. */
    private <T extends Activity> T openBatch(String entry, Class<T> screen) throws Exception {
        DishHomeListActivityV2 home = home();
        // Child 2 of the bottom menu is the batch entry; the click goes to its background view.
        list(home.getWindow().getDecorView(), R.id.rvBottomMenu).getChildAt(2).findViewById(R.id.bottom_menu_bg).performClick();
        // Running the main looper lets the popup show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup sits in a private field, read by reflection to reach its list of entries.
        Field field = DishHomeListActivityV2.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(home);
        assertTrue(popup.isShowing());
        RecyclerView entries = list(popup.getContentView(), R.id.dish_menu_list);
        // Every row whose title equals the entry is clicked; with no match nothing starts and the
        // started-intent check below fails.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View row = entries.getChildAt(i);
            if (entry.equals(((TextView) row.findViewById(R.id.dish_menu)).getText().toString())) {
                row.performClick();
            }
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds for whichever
        // activity the intent reaches, implicit or explicit.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        T batch = Robolectric.buildActivity(screen, started).setup().get();
        // The batch list must show both dishes; each test's expected listing assumes exactly two.
        waitFor("the batch list", () -> list(batch.getWindow().getDecorView(), R.id.rvDishesList).getChildCount() == 2);
        return batch;
    }

    @Test
    public void deletesTheSelectedDishes() throws Exception {
        BatchDeleteDishActivityV2 batch = openBatch("删除", BatchDeleteDishActivityV2.class);
        // Deleting with nothing selected only shows a toast.
        tap(batch, "删除");
        assertEquals("请先选择菜品", toastText());
        // The tvSort click selects both dishes, as every result below shows.
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "删除");
        shadowOf(Looper.getMainLooper()).idle();
        // button_02 confirms the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_02).performClick();
        waitFor("the dishes deleted", batch::isFinishing);
        // No dishes are left, so the listing is empty.
        assertEquals("", dishes(BatchDishJobsTest::price));
    }

    @Test
    public void changesThePriceOfTheSelectedDishes() throws Exception {
        BatchModifyPriceActivityV2 batch = openBatch("改价", BatchModifyPriceActivityV2.class);
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "修改价格");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no price shows a toast and leaves the dialog open for the next try.
        dialog.findViewById(R.id.button_02).performClick();
        assertEquals("价格不能为空", toastText());
        ((EditText) dialog.findViewById(R.id.input_price)).setText("12.5");
        dialog.findViewById(R.id.button_02).performClick();
        waitFor("the prices changed", batch::isFinishing);
        // 12.5 is stored as 1250 for both dishes.
        assertEquals("热菜/红烧肉=1250,热菜/鱼香肉丝=1250,", dishes(BatchDishJobsTest::price));
    }

    @Test
    public void stopsSellingTheSelectedDishes() throws Exception {
        BatchModifySellStateActivityV2 batch = openBatch("启售/停售", BatchModifySellStateActivityV2.class);
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "停售");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_02).performClick();
        waitFor("the dishes stopped", batch::isFinishing);
        assertEquals("热菜/红烧肉=2,热菜/鱼香肉丝=2,", dishes(dish -> dish.get("status").getAsInt()));
    }

    @Test
    public void movesTheSelectedDishesToAnotherCategory() throws Exception {
        BatchModifyCategoryActivityV2 batch = openBatch("改分类", BatchModifyCategoryActivityV2.class);
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "修改分类");
        // The batch screen starts the category picker, so its intent is taken from that screen.
        Intent started = shadowOf(batch).getNextStartedActivity();
        assertEquals(SelectSingleCategoryActivity.class.getName(), started.getComponent().getClassName());
        Activity categories = Robolectric.buildActivity(SelectSingleCategoryActivity.class, started).setup().get();
        waitFor("the categories listed", () -> list(categories.getWindow().getDecorView(), R.id.rv_dish_category_list).getChildCount() == 2);
        RecyclerView rows = list(categories.getWindow().getDecorView(), R.id.rv_dish_category_list);
        // Row 1 is the other category; each dish keeps its own price.
        rows.getChildAt(1).performClick();
        waitFor("the dishes moved", batch::isFinishing);
        assertEquals("凉菜/红烧肉=3800,凉菜/鱼香肉丝=2600,", dishes(BatchDishJobsTest::price));
    }

    @Test
    public void setsTheSaleTimeOfTheSelectedDishes() throws Exception {
        // Both dishes are off the order page and sold in limited amounts; the sale time screen changes neither.
        call("PUT", "api/dish/v2/spu", "{\"dishSpu\":{\"id\":1,\"dcStatus\":2,\"showLimit\":true}}");
        call("PUT", "api/dish/v2/spu", "{\"dishSpu\":{\"id\":2,\"dcStatus\":2,\"showLimit\":true}}");
        BatchModifySellTimeActivityV2 batch = openBatch("修改售卖时间", BatchModifySellTimeActivityV2.class);
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "修改售卖时间");
        Intent started = shadowOf(batch).getNextStartedActivity();
        BatchModifySellTimeDetailActivity detail = Robolectric.buildActivity(BatchModifySellTimeDetailActivity.class, started).setup().get();
        ((RadioButton) detail.findViewById(R.id.rb_sing_sale_time_custom)).setChecked(true);
        DishSaleTimeContainer times = detail.findViewById(R.id.saleTimeContainer);
        assertEquals(View.VISIBLE, times.getVisibility());
        // The week row lists the seven days to choose from.
        times.findViewById(R.id.rl_sing_sale_week_rang).performClick();
        // The week picker is opened only to count its seven rows; no day is picked there and it is
        // not finished.
        WeekSelectActivity week = Robolectric.buildActivity(WeekSelectActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(7, ((RecyclerView) week.findViewById(R.id.rvWeekList)).getAdapter().getItemCount());
        // The time range is set on the container directly instead of through its picker.
        times.setSaleTimeRang("10:00-14:00");
        detail.findViewById(R.id.toolbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog appears after the toolbar's save.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_02).performClick();
        waitFor("the sale time saved", detail::isFinishing);
        // The detail screen's result goes back to the batch screen by hand, and the batch screen
        // then finishes.
        shadowOf(batch).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(batch.isFinishing());
        // Per dish: begin-end time, then dcStatus and showLimit, which are expected as set by the
        // PUTs above.
        assertEquals("热菜/红烧肉=10:00-14:00 2 true,热菜/鱼香肉丝=10:00-14:00 2 true,", dishes(dish -> {
            JsonObject time = dish.getAsJsonObject("saleTime");
            return time.get("beginTime").getAsString() + "-" + time.get("endTime").getAsString() + " " + dish.get("dcStatus") + " " + dish.get("showLimit");
        }));
    }

    @Test
    public void setsThePrinterOfTheSelectedDishes() throws Exception {
        // One printer is created over the API, so the picker lists exactly one.
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"后厨\",\"type\":2}");
        BatchSetPrinterActivityV2 batch = openBatch("设置打印机", BatchSetPrinterActivityV2.class);
        batch.findViewById(R.id.tvSort).performClick();
        tap(batch, "选择打印机");
        Intent started = shadowOf(batch).getNextStartedActivity();
        DishPrinterSelectActivity printers = Robolectric.buildActivity(DishPrinterSelectActivity.class, started).setup().get();
        waitFor("the printers listed", () -> list(printers.getWindow().getDecorView(), R.id.rv_printer_list).getChildCount() == 1);
        list(printers.getWindow().getDecorView(), R.id.rv_printer_list).getChildAt(0).performClick();
        // After the tap, the row shows its selected icon.
        assertTrue(marked(list(printers.getWindow().getDecorView(), R.id.rv_printer_list).getChildAt(0), R.id.iv_printer_item_selected_icon));
        printers.findViewById(R.id.toolbar_right).performClick();
        waitFor("the printers set", batch::isFinishing);
        // Each dish's first printer config is that printer.
        assertEquals("热菜/红烧肉=后厨,热菜/鱼香肉丝=后厨,", dishes(dish -> dish.getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString()));
    }

    @Test
    public void setsAnAttributeOfTheChosenDishes() throws Exception {
        BatchModifyDishAttrsActivity batch = openBatch("设置口味做法", BatchModifyDishAttrsActivity.class);
        // This screen is selected dish by dish, tapping each name.
        tap(batch, "红烧肉");
        tap(batch, "鱼香肉丝");
        tap(batch, "修改属性");
        Intent started = shadowOf(batch).getNextStartedActivity();
        // AppStart.open builds the attribute screen from the intent the batch screen started.
        Activity attrs = AppStart.open(started);
        tap(attrs, "添加属性");
        Intent adding = shadowOf(attrs).getNextStartedActivity();
        Activity add = AppStart.open(adding);
        ((EditText) add.findViewById(R.id.add_dish_attr_edittext)).setText("辣度");
        ((EditText) list(add.getWindow().getDecorView(), R.id.add_dish_attr_recyclerview).getChildAt(0)
                .findViewById(R.id.add_dish_tag_edittext)).setText("微辣");
        // Saving the new attribute finishes the add screen at once, with the name and its one
        // value in the result.
        tap(add, "保存");
        assertTrue(add.isFinishing());
        // The result is passed back by hand, so the attribute screen holds the new attribute
        // before its own save.
        shadowOf(attrs).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        tap(attrs, "保存");
        // Then the attribute screen's result goes to the batch screen, which applies it to both
        // dishes and finishes.
        shadowOf(batch).receiveResult(started, shadowOf(attrs).getResultCode(), shadowOf(attrs).getResultIntent());
        waitFor("the attributes set", batch::isFinishing);
        // Each dish's first attribute and that attribute's first value.
        assertEquals("热菜/红烧肉=辣度:微辣,热菜/鱼香肉丝=辣度:微辣,", dishes(dish -> {
            JsonObject attr = dish.getAsJsonArray("dishAttrs").get(0).getAsJsonObject();
            return attr.get("name").getAsString() + ":" + attr.getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsString();
        }));
    }
}
