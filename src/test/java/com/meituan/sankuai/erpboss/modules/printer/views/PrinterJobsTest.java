/*
 * Drives the printer screens end to end: listing printers, creating kitchen and cashier printers,
 * editing a printer's areas, bills and dishes, giving a printer to dishes that have none, and
 * listing bill templates. Before each test the server is reset, the PrinterDataManager singleton's
 * cached state is cleared, and one category with two dishes is seeded. The printer forms read
 * dishes, bills and areas from that singleton, so manager() waits until the manager activity has
 * filled it. Child screens are built from the intent their parent started, and saved printers are
 * read back from the server's detail endpoint.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.call;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.lastToast;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.text;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/** The printer jobs against the server stand-in, through the printer screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class PrinterJobsTest {

    @Before
    public void setUp() throws Exception {
        AppServer.shared().reset();
        // Once the server setting is in place (the shared printer data builds its service when first used), the shared
        // printer data starts as in a new process: an earlier test's dish load, still in flight or dropped with its
        // looper, would otherwise keep this test's load from starting or empty its result.
        Field loading = PrinterDataManager.class.getDeclaredField("isLoadingDish");
        loading.setAccessible(true);
        // isLoadingDish is private, so it is cleared by reflection; the other cached fields are
        // cleared directly.
        loading.setBoolean(PrinterDataManager.INSTANCE, false);
        PrinterDataManager.INSTANCE.mAllDish = null;
        PrinterDataManager.INSTANCE.pinterBillResponse = null;
        PrinterDataManager.INSTANCE.tableAreaResponse = null;
        // On the reset server this category takes id 1, which the two dish bodies reference.
        call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\"}}");
        // 宫保鸡丁 becomes dish 1 and 拍黄瓜 dish 2, as the dishIds assertions below rely on.
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"宫保鸡丁\",\"cateId\":1,\"dishSkus\":[{\"price\":2800,\"spec\":\"\"}]}}");
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"拍黄瓜\",\"cateId\":1,\"dishSkus\":[{\"price\":1200,\"spec\":\"\"}]}}");
    }

    /**
     * dishIds is raw JSON array text such as "[]" or "[1,2]"; the other fields are fixed,
     * including billIds [3]. cate 2 is the kitchen kind and cate 1 the cashier kind, judging by
     * what the create tests save.
     */
    private static void addPrinter(String name, int cate, String dishIds) throws Exception {
        call("POST", "api/print/printerConfig/v1", "{\"name\":\"" + name + "\",\"cate\":" + cate + ",\"type\":1,\"ip\":\"192.168.1.20\","
                + "\"brand\":\"佳博\",\"num\":1,\"width\":80,\"areaType\":1,\"billIds\":[3],\"dishIds\":" + dishIds + "}");
    }

    private static PrinterManagerActivity manager() {
        PrinterManagerActivity manager = Robolectric.buildActivity(PrinterManagerActivity.class).setup().get();
        // The manager's loads of the dishes, bills and areas, which the printer forms read.
        waitFor("the printer data", () -> !PrinterDataManager.INSTANCE.getAllDishIds().isEmpty()
                && PrinterDataManager.INSTANCE.pinterBillResponse != null && PrinterDataManager.INSTANCE.tableAreaResponse != null);
        return manager;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails with a clear class-name mismatch if the parent started some other screen; only the
        // queue of this activity is read.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps the form's row that holds the view. */
    private static void tapRow(Activity form, int id) {
        // Waits for the view to exist, then climbs its parents to the row that is a direct child
        // of a RecyclerView, since the row takes the click. The view must sit inside such a row.
        waitFor("the form's row", () -> form.findViewById(id) != null);
        View view = form.findViewById(id);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void save(Activity form) {
        form.findViewById(R.id.toolbar_right).performClick();
    }

    @Test
    public void theManagerListsThePrinters() throws Exception {
        addPrinter("前台", 1, "[]");
        addPrinter("后厨一号", 2, "[1]");
        PrinterManagerActivity manager = manager();
        waitFor("both printers listed", () -> text(manager.getWindow().getDecorView(), "后厨一号") != null
                && text(manager.getWindow().getDecorView(), "前台") != null);
    }

    @Test
    public void createsAKitchenPrinterAfterTheNameAndAddressChecks() throws Exception {
        PrinterManagerActivity manager = manager();
        manager.findViewById(R.id.tv_printer_add).performClick();
        // The add button opens a dialog that chooses between a cashier printer and a kitchen
        // printer.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.getWindow().getDecorView().findViewById(R.id.rl_printer_back_kitchen).performClick();
        CreateOrEditPrinterActivity form = next(manager, CreateOrEditPrinterActivity.class);
        waitFor("the form", () -> form.findViewById(R.id.printer_name) != null);

        save(form);
        // The name is checked first; the next save still has an empty address, so the address
        // check fails.
        waitFor("the name check", () -> "打印机名称不能为空".equals(lastToast()));
        ((EditText) form.findViewById(R.id.printer_name)).setText("后厨二号");
        save(form);
        waitFor("the address check", () -> "Ip格式错误，请重新输入".equals(lastToast()));
        ((EditText) form.findViewById(R.id.printer_ip)).setText("192.168.1.30");

        form.findViewById(R.id.printer_brand).performClick();
        PrinterBrandActivity brands = next(form, PrinterBrandActivity.class);
        waitFor("the brands", () -> text(brands.getWindow().getDecorView(), "芯烨") != null);
        text(brands.getWindow().getDecorView(), "芯烨").performClick();
        // Saving on the brand screen confirms the choice and returns it to the form.
        save(brands);
        waitFor("the brand shown", () -> "芯烨".equals(((android.widget.TextView) form.findViewById(R.id.printer_brand)).getText().toString()));

        save(form);
        waitFor("the printer saved", form::isFinishing);
        // Id 1 is the first printer created on the reset server.
        JsonObject saved = call("GET", "api/print/printerConfig/v1/detail/1", null).getAsJsonObject();
        assertEquals("后厨二号", saved.get("name").getAsString());
        assertEquals("192.168.1.30", saved.get("ip").getAsString());
        assertEquals("芯烨", saved.get("brand").getAsString());
        assertEquals(2, saved.get("cate").getAsInt());
        // The new kitchen printer was saved with both seeded dishes.
        assertEquals(2, saved.getAsJsonArray("dishIds").size());
        waitFor("the new printer listed", () -> text(manager.getWindow().getDecorView(), "后厨二号") != null);
    }
    /** Drags the shown option wheel up (1, towards the next option) or down (-1) by a row and a half, as a finger does. */
    private static void dragWheel(WheelView wheel, int rows) {
        // Sets the finger's end point 1.5 rows from the middle, taking a row as the height divided
        // by the child count. Example: a height of 300 with 5 children gives rows of 60, so rows=1
        // ends at 150 - 90 = 60, moving the finger up 90 px.
        float to = wheel.getHeight() / 2f - rows * 1.5f * wheel.getHeight() / wheel.getChildCount();
        // Down, move and up at times 0, 10 and 20 ms, all at x=10, starting from the wheel's
        // vertical middle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Picks the option the given rows away on the picker of the form's row, titled so, and confirms it. */
    private static void pick(Activity form, int row, String title, int rows) {
        form.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A wheel that has not been measured would give a zero drag distance, so the picker must
        // be showing with a laid-out wheel first.
        waitFor("the picker shown", () -> picker.isShowing() && picker.findViewById(R.id.wv_option_list).getHeight() > 0);
        assertEquals(title, ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        dragWheel(picker.findViewById(R.id.wv_option_list), rows);
        View confirm = picker.findViewById(R.id.tv_title_right);
        // Checks that 确定 is on screen with a real width before clicking it.
        assertTrue("确定 can be tapped", confirm.isShown() && confirm.getWidth() > 0);
        confirm.performClick();
    }

    @Test
    public void aCashierPrinterBecomesANetworkPrinterWithAnotherPaperWidth() throws Exception {
        PrinterManagerActivity manager = manager();
        manager.findViewById(R.id.tv_printer_add).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.rl_printer_cashier).performClick();
        CreateOrEditPrinterActivity form = next(manager, CreateOrEditPrinterActivity.class);
        waitFor("the form", () -> form.findViewById(R.id.printer_type) != null);
        ((EditText) form.findViewById(R.id.printer_name)).setText("前台");
        // A cashier form starts as non-network, with the address area hidden.
        assertEquals("非网络打印机", ((TextView) form.findViewById(R.id.printer_type)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.printer_ip_area).getVisibility());

        // Dragging -1 moves to the previous option, 网络打印机, and that choice reveals the address
        // area.
        pick(form, R.id.printer_type, "接口类型", -1);
        assertEquals("网络打印机", ((TextView) form.findViewById(R.id.printer_type)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.printer_ip_area).getVisibility());
        ((EditText) form.findViewById(R.id.printer_ip)).setText("192.168.1.40");
        // Dragging +1 moves the width to the next option, 80mm.
        pick(form, R.id.printer_page_width, "打印纸宽度", 1);
        assertEquals("80mm", ((TextView) form.findViewById(R.id.printer_page_width)).getText().toString());

        save(form);
        waitFor("the printer saved", form::isFinishing);
        JsonObject saved = call("GET", "api/print/printerConfig/v1/detail/1", null).getAsJsonObject();
        // cate 1 is the cashier kind, type 1 is network, and the width is saved in mm.
        assertEquals(1, saved.get("cate").getAsInt());
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals("192.168.1.40", saved.get("ip").getAsString());
        assertEquals(80, saved.get("width").getAsInt());
    }

    @Test
    public void editsAPrintersAreasBillsAndDishes() throws Exception {
        addPrinter("后厨一号", 2, "[1,2]");
        PrinterManagerActivity manager = manager();
        // The single seeded printer supplies the first edit icon.
        waitFor("the printer listed", () -> manager.findViewById(R.id.iv_printer_edit) != null);
        manager.findViewById(R.id.iv_printer_edit).performClick();
        CreateOrEditPrinterActivity form = next(manager, CreateOrEditPrinterActivity.class);
        waitFor("the printer loaded", () -> form.findViewById(R.id.area_string) != null);

        // The area row takes the click at row level, hence tapRow.
        tapRow(form, R.id.area_string);
        PrinterAreaActivity areas = next(form, PrinterAreaActivity.class);
        waitFor("the areas", () -> text(areas.getWindow().getDecorView(), "包间") != null);
        text(areas.getWindow().getDecorView(), "包间").performClick();
        save(areas);

        // printer_more is tapped before the bill and dish rows are used.
        form.findViewById(R.id.printer_more).performClick();
        tapRow(form, R.id.bill_string);
        PrinterBillActivity bills = next(form, PrinterBillActivity.class);
        waitFor("the bills", () -> text(bills.getWindow().getDecorView(), "退菜单") != null);
        text(bills.getWindow().getDecorView(), "退菜单").performClick();
        save(bills);

        tapRow(form, R.id.dish_string);
        PrinterDishActivity dishes = next(form, PrinterDishActivity.class);
        waitFor("the dishes", () -> text(dishes.getWindow().getDecorView(), "拍黄瓜") != null);
        text(dishes.getWindow().getDecorView(), "拍黄瓜").performClick();
        save(dishes);

        save(form);
        waitFor("the printer saved", form::isFinishing);
        JsonObject saved = call("GET", "api/print/printerConfig/v1/detail/1", null).getAsJsonObject();
        // Choosing 包间 gives areaIds [1] and changes areaType from the seeded 1 to 2; 退菜单 adds bill
        // 4 to the seeded [3]; tapping 拍黄瓜 removes dish 2 from [1,2], leaving [1].
        assertEquals("[1]", saved.get("areaIds").toString());
        assertEquals(2, saved.get("areaType").getAsInt());
        assertEquals("[3,4]", saved.get("billIds").toString());
        assertEquals("[1]", saved.get("dishIds").toString());
    }
    @Test
    public void setsAPrinterForTheDishesThatHaveNone() throws Exception {
        addPrinter("后厨一号", 2, "[1]");
        PrinterManagerActivity manager = manager();
        TextView warning = manager.findViewById(R.id.tv_dish_need_printer_count);
        // The printer holds only dish 1, so one dish, 拍黄瓜, is counted as having no printer.
        waitFor("the warning of one dish with no printer", () -> warning.isShown() && warning.getText().toString().contains("1"));
        warning.performClick();
        NoPrinterDishesSelectActivity unset = next(manager, NoPrinterDishesSelectActivity.class);
        waitFor("the dish with no printer", () -> text(unset.getWindow().getDecorView(), "拍黄瓜") != null);
        // 宫保鸡丁 already has a printer, so it must be absent from this list.
        assertEquals(null, text(unset.getWindow().getDecorView(), "宫保鸡丁"));
        save(unset);
        // Saving with no dish chosen prompts for one and stays on the screen.
        waitFor("the ask for a dish", () -> "请选择菜品".equals(lastToast()));
        text(unset.getWindow().getDecorView(), "拍黄瓜").performClick();
        save(unset);

        DishesChoosePrinterActivity printers = next(unset, DishesChoosePrinterActivity.class);
        waitFor("the printers", () -> printers.findViewById(R.id.tv_printer_name) != null);
        // Taps the row of the first listed printer, the only one seeded.
        tapRow(printers, R.id.tv_printer_name);
        save(printers);
        waitFor("the dish's printer saved", printers::isFinishing);
        // Dish 2 joins the printer's dishes, so no dish is left without a printer.
        assertEquals("[1,2]", call("GET", "api/print/printerConfig/v1/detail/1", null).getAsJsonObject().get("dishIds").toString());
        assertEquals(0, call("GET", "api/print/dish/v1/unconfigCount", null).getAsInt());
    }

    @Test
    public void theBillTemplatesListTheShopsBills() throws Exception {
        // The templates screen is built directly rather than reached through the manager.
        BillTemplateActivity templates = Robolectric.buildActivity(BillTemplateActivity.class).setup().get();
        waitFor("the bills by kind", () -> text(templates.getWindow().getDecorView(), "后厨票据") != null
                && text(templates.getWindow().getDecorView(), "退菜单") != null);
    }
}
