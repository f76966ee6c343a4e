package com.meituan.sankuai.erpboss.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.cashier.CashierReportActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AssortLibsManagerActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.BatchSetPrinterActivityV2;
import com.meituan.sankuai.erpboss.modules.erestaurant.view.WaimaiNoLoginActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.ScanOrderDishActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL1Activity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL2Activity;
import com.meituan.sankuai.erpboss.modules.main.home.view.UserGuideTipsActivity;
import com.meituan.sankuai.erpboss.modules.main.paymanager.PayListSortActivity;
import com.meituan.sankuai.erpboss.modules.main.view.ReportMoreActivity;
import com.meituan.sankuai.erpboss.modules.message.MessageListActivity;
import com.meituan.sankuai.erpboss.modules.setting.AboutActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenActivity;
import com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackActivity;
import com.meituan.sankuai.erpboss.modules.setting.permission.SystemPermissionManagerActivity;
import com.meituan.sankuai.erpboss.modules.setting.safecenter.SafeCenterActivity;
import com.meituan.sankuai.erpboss.modules.shopping_mall.CheckShopAddressActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.AppServer;

/**
 * The home screen as the app reaches it: a later start (consent given, guide seen), signing in on
 * the sign-in screen against the stand-ins, then the tabs with their content from the server
 * stand-in and the screens their entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private Activity home;

    @Before
    public void signIn() throws Exception {
        AppServer server = AppServer.shared().reset();
        server.signIn().addAccount("boss01", "boss1234", null);
        AppStart.settleShop(server, "boss01");
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("privacyre234", Boolean.FALSE);
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("SHOW_GUIDE_BOSS_VERSION_CODE", Integer.MAX_VALUE);
        home = AppStart.launch();
        // The sign-in screen asks once; the session stays for the later starts of this run.
        if (home instanceof CustomLoginActivity) {
            home = AppStart.signIn(home, "boss01", "boss1234");
        }
        assertEquals(MainActivity.class, home.getClass());
    }

    /** Selects the tab and runs the main looper until its content from the server shows the text. */
    private void tab(int id, String text) throws InterruptedException {
        home.findViewById(id).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!AppStart.texts(home).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not shown: " + AppStart.texts(home));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void workbenchShowsTheShopAndOpensEachEntry() throws Exception {
        tab(R.id.tab_workbench, "boss01的门店");
        Object[][] entries = {{"收款方式", PayListSortActivity.class}, {"开店指引", UserGuideTipsActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(entry[1], AppStart.tap(home, (String) entry[0]).getClass());
        }
        // A menu of several entries opens its own page (its presenter shows the menu it is given).
        Activity dishMenu = AppStart.tap(home, "菜品");
        assertEquals(TabWorkbenchL2Activity.class, dishMenu.getClass());
        assertTrue(AppStart.texts(dishMenu).containsAll(Arrays.asList("管理门店的菜品、分类和打印", "新建菜品", "菜品库")));
        assertEquals(AssortLibsManagerActivity.class, AppStart.tap(dishMenu, "菜品库").getClass());
        // The scan-order menu shows its entries under the bank account warning (no account is bound).
        Activity scanOrder = AppStart.tap(home, "扫码点餐");
        assertEquals(ScanOrderDishActivity.class, scanOrder.getClass());
        assertTrue(AppStart.texts(scanOrder).containsAll(Arrays.asList("去绑定", "收款方式", "菜品打印设置")));
        // The all-modules screen lists the server's menus with their sub-entries (the shop entry has its own test).
        Activity allModules = AppStart.tap(home, "更多设置");
        assertEquals(TabWorkbenchL1Activity.class, allModules.getClass());
        assertEquals(AddSingDishActivity.class, AppStart.tap(allModules, "新建菜品").getClass());
        assertEquals(BatchSetPrinterActivityV2.class, AppStart.tap(allModules, "菜品打印设置").getClass());
        Activity reports = AppStart.tap(home, "报表");
        assertEquals(ReportMoreActivity.class, reports.getClass());
        // The report entry lists the server's more reports; the cashier report opens under its name.
        assertTrue(AppStart.texts(reports).containsAll(Arrays.asList("营业报表", "收银报表")));
        Activity cashier = AppStart.tap(reports, "收银报表");
        assertEquals(CashierReportActivity.class, cashier.getClass());
        assertTrue(AppStart.texts(cashier).contains("收银报表"));
    }

    @Test
    public void homeWithoutBannerItemsLetsItsMainThreadRest() {
        // The banner's flipper flips only with items to flip: past its interval nothing stays due at once.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    @Test
    public void eRestaurantTabShowsTheServersGroupsAndOpensTheTakeawayEntry() throws Exception {
        tab(R.id.tab_erestaurant, "外卖接单");
        assertTrue(AppStart.texts(home).containsAll(Arrays.asList("外卖", "扫码点餐", "顾客扫码下单")));
        assertEquals(WaimaiNoLoginActivity.class, AppStart.tap(home, "外卖平台").getClass());
        // The scan-order entry's link is asked of the server first; it names the menu the screen looks up.
        Activity scanOrder = AppStart.tap(home, "生成桌台二维码");
        assertEquals(ScanOrderDishActivity.class, scanOrder.getClass());
        assertTrue(AppStart.texts(scanOrder).containsAll(Arrays.asList("去绑定", "收款方式", "菜品打印设置")));
    }

    @Test
    public void reportTabListsTheServersReportsAndOpensTheCashierReport() throws Exception {
        tab(R.id.tab_report, "营业报表");
        Activity cashier = AppStart.tap(home, "收银报表");
        assertEquals(CashierReportActivity.class, cashier.getClass());
        assertTrue(AppStart.texts(cashier).contains("收银报表"));
    }

    @Test
    public void settingsTabOpensEachSettingsScreen() throws Exception {
        tab(R.id.tab_setting, "关于");
        assertTrue(AppStart.texts(home).containsAll(Arrays.asList("boss01的门店", "一号街")));
        assertEquals(AboutActivity.class, AppStart.tap(home, "关于").getClass());
        assertEquals(FeedbackActivity.class, AppStart.tap(home, "意见反馈").getClass());
        assertEquals(SafeCenterActivity.class, AppStart.tap(home, "账号安全").getClass());
        assertEquals(SystemPermissionManagerActivity.class, AppStart.tap(home, "权限管理").getClass());
        Activity doubleScreen = AppStart.tap(home, "副屏设置");
        assertEquals(DoubleScreenActivity.class, doubleScreen.getClass());
        assertTrue(AppStart.texts(doubleScreen).contains("boss01的门店"));
    }

    @Test
    public void messagesListTheServersMessages() throws Exception {
        tab(R.id.tab_setting, "消息");
        Activity messages = AppStart.tap(home, "消息");
        assertEquals(MessageListActivity.class, messages.getClass());
        assertTrue(AppStart.texts(messages).contains("欢迎使用"));
    }

    @Test
    public void shopEntryOpensTheShoppingMallsAddressCheckWithTheShop() throws Exception {
        tab(R.id.tab_workbench, "门店信息");
        Activity check = AppStart.tap(home, "门店信息");
        assertEquals(CheckShopAddressActivity.class, check.getClass());
        assertTrue(AppStart.texts(check).containsAll(Arrays.asList("boss01的门店", "一号街")));
    }
}
