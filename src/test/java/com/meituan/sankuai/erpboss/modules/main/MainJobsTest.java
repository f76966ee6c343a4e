package com.meituan.sankuai.erpboss.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.cashier.CashierReportActivity;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AssortLibsManagerActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.BatchSetPrinterActivityV2;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.ChooseRecordDishDialog;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.modules.erestaurant.view.WaimaiNoLoginActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.AppSearchActivity;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.SearchToolBarView;
import com.meituan.sankuai.erpboss.modules.main.home.view.ScanOrderDishActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL1Activity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL2Activity;
import com.meituan.sankuai.erpboss.modules.main.home.view.UserGuideActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.UserGuideTipsActivity;
import com.meituan.sankuai.erpboss.modules.main.paymanager.PayListSortActivity;
import com.meituan.sankuai.erpboss.modules.main.view.ReportMoreActivity;
import com.meituan.sankuai.erpboss.modules.message.MessageListActivity;
import com.meituan.sankuai.erpboss.modules.setting.AboutActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenActivity;
import com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackActivity;
import com.meituan.sankuai.erpboss.modules.setting.permission.SystemPermissionManagerActivity;
import com.meituan.sankuai.erpboss.modules.setting.safecenter.SafeCenterActivity;
import com.meituan.sankuai.erpboss.modules.shopping_mall.AreaPickerDialog;
import com.meituan.sankuai.erpboss.modules.shopping_mall.CheckShopAddressActivity;
import com.meituan.sankuai.erpboss.titans.BizNativeWebActivity;
import com.meituan.sankuai.imagepicker.views.TakePhotoActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import standin.server.AppServer;
import unnamed.ImagePickerImpl;

/**
 * The home screen as the app reaches it: a later start (consent given, guide seen), signing in on
 * the sign-in screen against the stand-ins, then the tabs with their content from the server
 * stand-in and the screens their entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The home activity from signIn; set again before every test and used by all of them for taps
     * and text checks.
     */
    private Activity home;

    @Before
    public void signIn() throws Exception {
        // reset() returns the server, so each test starts from it reset, with boss01 added just
        // after.
        AppServer server = AppServer.shared().reset();
        server.signIn().addAccount("boss01", "boss1234", null);
        // boss01's shop is settled before sign-in, so the home has a shop to load; its name,
        // boss01的门店, is what the tab waits look for.
        AppStart.settleShop(server, "boss01");
        // The sign-in screen asks once; the session stays for the later starts of this run.
        home = AppStart.signedInHome("boss01", "boss1234");
    }

    /** Selects the tab and runs the main looper until its content from the server shows the text. */
    private void tab(int id, String text) throws InterruptedException {
        // The click only switches tabs and the content arrives later, so the loop idles the main
        // looper every 20 ms until the text shows or 10 s of wall time pass.
        home.findViewById(id).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!AppStart.texts(home).contains(text)) {
            if (System.currentTimeMillis() > end) {
                // The failure lists every text on screen, showing what the tab had loaded instead.
                throw new AssertionError("\"" + text + "\" not shown: " + AppStart.texts(home));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The field that the label shown with this text names. */
    private static EditText field(Activity screen, String label) {
        // Finds the view showing the label, takes the id its labelFor names and looks that id up
        // in the screen; a label naming no view gives null.
        return screen.findViewById(ScreenJobs.text(screen.getWindow().getDecorView(), label).getLabelFor());
    }

    @Test
    public void theHomesTakeawayActivationDialogCloses() throws Exception {
        // The shop has not bought the takeaway service: the home offers it once, and its close icon takes the offer away.
        Dialog[] activation = new Dialog[1];
        // The activation dialog is picked out of every shown dialog by its close button, since
        // others may be shown too; a later matching one replaces an earlier.
        ScreenJobs.waitFor("the activation dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.wm_close_bt) != null) {
                    activation[0] = dialog;
                }
            }
            return activation[0] != null;
        });
        // The close icon is tapped inside the dialog's own window; after it the dialog must no
        // longer be showing.
        DishTestBase.tap(activation[0].getWindow().getDecorView(), activation[0].findViewById(R.id.wm_close_bt));
        assertFalse(activation[0].isShowing());
    }

    @Test
    public void workbenchShowsTheShopAndOpensEachEntry() throws Exception {
        // boss01的门店 on the workbench shows the tab's content came from the server before its
        // entries are tapped.
        tab(R.id.tab_workbench, "boss01的门店");
        // AppStart.tap returns the activity the tap started, so each entry is checked by the class
        // it opens.
        assertEquals(PayListSortActivity.class, AppStart.tap(home, "收款方式").getClass());
        Activity guideTips = AppStart.tap(home, "开店指引");
        assertEquals(UserGuideTipsActivity.class, guideTips.getClass());
        assertTrue(AppStart.texts(guideTips).containsAll(Arrays.asList("立即前往", "暂不需要")));
        // The new shop's guide opens at its first step.
        Activity guide = AppStart.tap(guideTips, "立即前往");
        assertEquals(UserGuideActivity.class, guide.getClass());
        assertFalse(guide.isFinishing());
        // A tap on the step's hot area shows its next picture; a tap elsewhere does nothing.
        ImageView picture = guide.findViewById(R.id.image);
        // Touch points are fractions of the picture's width and height: (0.8, 0.5) misses the hot
        // area and leaves step_aa, (0.15, 0.5) moves to step_ab, then (0.15, 0.85) to step_ac.
        DishTestBase.touch(guide.getWindow().getDecorView(), picture, 0.8f, 0.5f);
        assertEquals(R.mipmap.boss_brand_guide_step_aa, shadowOf(picture.getDrawable()).getCreatedFromResId());
        DishTestBase.touch(guide.getWindow().getDecorView(), picture, 0.15f, 0.5f);
        assertEquals(R.mipmap.boss_brand_guide_step_ab, shadowOf(picture.getDrawable()).getCreatedFromResId());
        DishTestBase.touch(guide.getWindow().getDecorView(), picture, 0.15f, 0.85f);
        assertEquals(R.mipmap.boss_brand_guide_step_ac, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // A menu of several entries opens its own page (its presenter shows the menu it is given).
        int cate = ScreenJobs.call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\",\"type\":1}}").getAsJsonObject().get("id").getAsInt();
        // One dish with one sku and no printer set, which is what the overview on the dish page
        // counts.
        ScreenJobs.call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"红烧肉\",\"cateId\":" + cate + ",\"type\":1,\"status\":1,\"dishSkus\":[{\"spec\":\"\",\"price\":3800}]}}");
        Activity dishMenu = AppStart.tap(home, "菜品");
        assertEquals(TabWorkbenchL2Activity.class, dishMenu.getClass());
        assertTrue(AppStart.texts(dishMenu).containsAll(Arrays.asList("管理门店的菜品、分类和打印", "新建菜品", "菜品库")));
        // With a dish in the shop the page heads its entries with the dish overview, which opens the printer settings.
        assertEquals(BatchSetPrinterActivityV2.class, AppStart.tap(dishMenu, "共1道菜品，1道未设置打印机").getClass());
        assertEquals(AssortLibsManagerActivity.class, AppStart.tap(dishMenu, "菜品库").getClass());
        // The scan-order menu shows its entries under the bank account warning (no account is bound).
        Activity scanOrder = AppStart.tap(home, "扫码点餐");
        assertEquals(ScanOrderDishActivity.class, scanOrder.getClass());
        assertTrue(AppStart.texts(scanOrder).containsAll(Arrays.asList("去绑定", "收款方式", "菜品打印设置")));
        // The all-modules screen lists the server's menus with their sub-entries (the shop entry has its own test).
        Activity allModules = AppStart.tap(home, "更多设置");
        assertEquals(TabWorkbenchL1Activity.class, allModules.getClass());
        // The all-modules screen reaches the same dish form and printer screen as the dish page,
        // by the same labels.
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
    public void theShopGuideIsWalkedByItsHotAreasToItsEnd() throws Exception {
        // The shop's unit, which a dish is sold by.
        ScreenJobs.call("POST", "api/dish/v2/unit", "{\"dishUnit\":{\"name\":\"份\"}}");
        tab(R.id.tab_workbench, "boss01的门店");
        // The guide is reached as in the workbench test, through 开店指引 and 立即前往, starting at step 1
        // with the unit already on the server.
        Activity guide = AppStart.tap(AppStart.tap(home, "开店指引"), "立即前往");
        View window = guide.getWindow().getDecorView();
        ImageView picture = guide.findViewById(R.id.image);
        // 添加分类: step 1's three pictures, the last opening the category manager.
        DishTestBase.touch(window, picture, 0.15f, 0.5f);
        DishTestBase.touch(window, picture, 0.15f, 0.85f);
        DishTestBase.touch(window, picture, 0.85f, 0.85f);
        // follow(guide) picks up the category manager the third touch started.
        Activity categories = AppStart.follow(guide);
        DishTestBase.tap(categories, "添加分类");
        Activity category = AppStart.follow(categories);
        ((EditText) category.findViewById(R.id.etCateName)).setText("热菜");
        DishTestBase.tap(category, "保存");
        // Saving the category moves the guide to step 2; the wait is on the picture's resource id,
        // not a fixed delay.
        ScreenJobs.waitFor("step 2", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.boss_brand_guide_step_ba);
        // 添加菜品: its two pictures, the last opening the dish form.
        DishTestBase.touch(window, picture, 0.5f, 0.92f);
        DishTestBase.touch(window, picture, 0.25f, 0.64f);
        Activity form = AppStart.follow(guide);
        ((EditText) form.findViewById(R.id.ev_dish_name)).setText("红烧肉");
        ((EditText) form.findViewById(R.id.ev_sku_price)).setText("38");
        DishTestBase.tap(form, "分类");
        // The category field opens a list screen; 热菜 there is the category saved in step 1.
        DishTestBase.tap(AppStart.follow(form), "热菜");
        // 单位 sits under the collapsed extra settings, which are expanded first; the unit list
        // offers 份 because it was posted at the start.
        DishTestBase.tap(form, "展开更多设置");
        DishTestBase.tap(form, "单位");
        Activity units = AppStart.follow(form);
        DishTestBase.tap(units, "份");
        // The unit screen's result is handed to the form by hand, with the request intent and the
        // result intent the unit screen set.
        shadowOf(form).receiveResult(units.getIntent(), Activity.RESULT_OK, shadowOf(units).getResultIntent());
        // The shop has no printer yet: the switch beside 使用打印机 turns printing off (the form laid out again with its unit).
        shadowOf(Looper.getMainLooper()).idle();
        DishTestBase.layOut(form.findViewById(R.id.rv_single_dish));
        DishTestBase.tap(form, form.findViewById(R.id.tb_is_dish_printer));
        DishTestBase.tap(form, "保存");
        // Saving the dish moves the guide on; step 3's first picture is step_da.
        ScreenJobs.waitFor("step 3", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.boss_brand_guide_step_da);
        // 添加区域: three pictures, the last opening the server's area page, whose saved area the page publishes.
        DishTestBase.touch(window, picture, 0.35f, 0.6f);
        DishTestBase.touch(window, picture, 0.35f, 0.85f);
        DishTestBase.touch(window, picture, 0.5f, 0.85f);
        sendGuidePage(guide, page -> "name=" + Uri.encode("露台"));
        ScreenJobs.waitFor("step 4", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.boss_brand_guide_step_da);
        // 添加桌台: two pictures, the last opening the table page, where the new area is chosen for the table.
        DishTestBase.touch(window, picture, 0.35f, 0.6f);
        DishTestBase.touch(window, picture, 0.4f, 0.85f);
        sendGuidePage(guide, page -> {
            // The table page lists areas as option tags; the id of the one labelled 露台, saved in
            // step 3, becomes the table's areaId.
            Matcher area = Pattern.compile("value=\"(\\d+)\">露台<").matcher(page);
            // The page itself is the failure message, to show which areas it listed.
            assertTrue(page, area.find());
            return "name=A1&areaId=" + area.group(1);
        });
        ScreenJobs.waitFor("step 5", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.boss_brand_guide_step_ea);
        // The printer step's page, whose button ends the guide.
        DishTestBase.touch(window, picture, 0.35f, 0.5f);
        // 开始使用 on the printer page ends the guide with a dialog that names the account, boss01.
        DishTestBase.tap(AppStart.follow(guide), "开始使用");
        ScreenJobs.waitFor("the finish dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ScreenJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("boss01"));
        // 完成 in that dialog finishes the guide activity.
        DishTestBase.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        assertTrue(guide.isFinishing());
    }

    /** The guide's web page that opened, sent with the form filled on it; the web screen follows the page's answer. */
    private static void sendGuidePage(Activity guide, Function<String, String> form) throws Exception {
        List<WebView> webs = new ArrayList<>();
        // follow(guide) is the web screen the last hot area opened; its first WebView holds the
        // page address the guide loaded.
        ScreenJobs.collect(AppStart.follow(guide).getWindow().getDecorView(), WebView.class, webs);
        String page = shadowOf(webs.get(0)).getLastLoadedUrl();
        // The page's form posts to the page's own address.
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setDoOutput(true);
        // The page is fetched with a GET and its HTML handed to form, which returns the
        // url-encoded body; setDoOutput makes the connection send it as a POST.
        post.getOutputStream().write(form.apply(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the answer.
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher published = Pattern.compile("js://[^']+").matcher(answer);
        assertTrue(answer, published.find());
        // The link goes to the WebView's client as if the page navigated to it, which is how the
        // page's result reaches the app.
        shadowOf(webs.get(0)).getWebViewClient().shouldOverrideUrlLoading(webs.get(0), published.group());
    }

    @Test
    public void dishMenusAddEntryOffersTheWaysToAddAndVoiceEntryOpensTheDishHome() throws Exception {
        tab(R.id.tab_workbench, "boss01的门店");
        Activity dishMenu = AppStart.tap(home, "菜品");
        // This entry shows a dialog rather than starting an activity, so the latest shown dialog
        // is checked.
        AppStart.tap(dishMenu, "新建菜品");
        Dialog ways = ShadowDialog.getLatestDialog();
        assertTrue(ways instanceof ChooseRecordDishDialog && ways.isShowing());
        assertTrue(ScreenJobs.texts(ways.getWindow().getDecorView()).containsAll(Arrays.asList("普通菜", "语音录菜", "拍照录菜")));
        // 语音录菜 is clicked directly; the dish home list is the activity that follows from the dish
        // page.
        ScreenJobs.text(ways.getWindow().getDecorView(), "语音录菜").performClick();
        assertEquals(DishHomeListActivityV2.class, AppStart.follow(dishMenu).getClass());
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
        // 外卖接单 marks the e-restaurant tab's groups as loaded.
        tab(R.id.tab_erestaurant, "外卖接单");
        assertTrue(AppStart.texts(home).containsAll(Arrays.asList("外卖", "扫码点餐", "顾客扫码下单")));
        // The takeaway platform entry opens WaimaiNoLoginActivity for this shop.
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
        // 关于 marks the settings tab as loaded; the tab also shows the shop's name and address.
        tab(R.id.tab_setting, "关于");
        assertTrue(AppStart.texts(home).containsAll(Arrays.asList("boss01的门店", "一号街")));
        Activity about = AppStart.tap(home, "关于");
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppStart.texts(about).containsAll(Arrays.asList("检查更新", "系统权限管理")));
        // The feedback's fields are filled by their labels and sent to the server.
        Activity feedback = AppStart.tap(home, "意见反馈");
        assertEquals(FeedbackActivity.class, feedback.getClass());
        field(feedback, "反馈内容").setText("希望支持会员卡");
        field(feedback, "联系电话").setText("13800000000");
        DishTestBase.tap(feedback, "提交");
        // The screen finishing is the sign that the server took the feedback.
        ScreenJobs.waitFor("the feedback sent", feedback::isFinishing);
        // AppServer's all method is called by reflection to read the stored feedback records; the
        // first is the one just sent, content and contactPhone joined by a space for one compare.
        JsonObject sent = ReflectionHelpers.<JsonArray>callInstanceMethod(AppServer.shared(), "all",
                ReflectionHelpers.ClassParameter.from(String.class, "feedback")).get(0).getAsJsonObject();
        assertEquals("希望支持会员卡 13800000000", sent.get("content").getAsString() + " " + sent.get("contactPhone").getAsString());
        // A granted permission's row opens the app's settings; a missing one's asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity permissions = AppStart.tap(home, "权限管理");
        assertEquals(SystemPermissionManagerActivity.class, permissions.getClass());
        DishTestBase.tap(permissions, "相机权限");
        // The camera was granted above, so its row starts the app details settings; the microphone
        // was not, so its row requests RECORD_AUDIO alone.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());
        DishTestBase.tap(permissions, "麦克风权限");
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(shadowOf(permissions).getLastRequestedPermission().requestedPermissions));
        Activity safeCenter = AppStart.tap(home, "账号安全");
        assertEquals(SafeCenterActivity.class, safeCenter.getClass());
        // Closing the account is a page of the CDN address, which the server setting points at this machine.
        safeCenter.findViewById(R.id.account_logout_rl).performClick();
        // The closing page is expected under the server's own address.
        String page = AppServer.shared().url() + "/cancelaccount.html";
        Intent[] web = new Intent[1];
        // Started intents are drained until one carries a url query starting with that page;
        // String.valueOf turns a missing url into "null", which never matches.
        ScreenJobs.waitFor("the account closing page", () -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getData() != null && String.valueOf(next.getData().getQueryParameter("url")).startsWith(page)) {
                    web[0] = next;
                }
            }
            return web[0] != null;
        });
        Activity doubleScreen = AppStart.tap(home, "副屏设置");
        assertEquals(DoubleScreenActivity.class, doubleScreen.getClass());
        assertTrue(AppStart.texts(doubleScreen).contains("boss01的门店"));
        // The QR switch says why it stays off: the shop has no pay account open.
        doubleScreen.findViewById(R.id.sbQrCode).performClick();
        // The dialog's text is looked for, not just any dialog, so the wait passes only once this
        // explanation shows.
        ScreenJobs.waitFor("the open-account dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ScreenJobs.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通收款账户后才能使用扫码付款") != null);
        // Dismissed by hand so the scroll and taps below reach the screen.
        ShadowDialog.getLatestDialog().dismiss();
        ((RecyclerView) doubleScreen.findViewById(R.id.mRvContent)).scrollToPosition(3);
        // Row 3 is scrolled into view so the image editor row binds; its 剩余空间 text marks it
        // rendered.
        ScreenJobs.waitFor("the image editor row", () -> AppStart.texts(doubleScreen).stream().anyMatch(text -> text.startsWith("剩余空间")));
        // The second screen's shop name is edited and saved on the server.
        doubleScreen.findViewById(R.id.poi_name_alias_tv).performClick();
        ((EditText) doubleScreen.findViewById(R.id.poi_name_alias_et)).setText("一号店");
        doubleScreen.findViewById(R.id.view_save).performClick();
        ScreenJobs.waitFor("the saved second screen", doubleScreen::isFinishing);
        // The saved screen config is read back from the server; its name is the alias typed.
        assertEquals("一号店", ScreenJobs.call("GET", "api/config/screen/v1", null).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void secondScreensPictureIsPreviewedAndDeleted() throws Exception {
        // Two banners, ids 1 and 2, are put on the server before the settings screen loads them.
        ScreenJobs.call("PUT", "api/config/screen/v1", "{\"banners\":[{\"id\":1,\"url\":\"" + AppServer.shared().url() + "/banner.png\",\"size\":1024},"
                + "{\"id\":2,\"url\":\"" + AppServer.shared().url() + "/banner2.png\",\"size\":2048}]}");
        tab(R.id.tab_setting, "副屏设置");
        Activity doubleScreen = AppStart.tap(home, "副屏设置");
        RecyclerView rows = doubleScreen.findViewById(R.id.mRvContent);
        rows.scrollToPosition(6);
        // Position 6 is scrolled to and awaited, so every row down to it, pictures and 添加图片
        // included, is bound.
        ScreenJobs.waitFor("the pictures and the add cell", () -> rows.findViewHolderForAdapterPosition(6) != null);
        assertTrue(AppStart.texts(doubleScreen).contains("添加图片"));
        // Row 4 holds banner id 1: deleting it is what leaves only id 2 after saving.
        DishTestBase.tap(doubleScreen, rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ivImg));
        Activity preview = AppStart.follow(doubleScreen);
        DishTestBase.tap(preview, "删除");
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // The preview's result is delivered to the second screen by hand, with the code and intent
        // the preview set on back.
        shadowOf(doubleScreen).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Position 6 was bound before, so the list had at least 7 rows; 6 now means the deleted
        // picture's row is gone.
        assertEquals(6, rows.getAdapter().getItemCount());
        DishTestBase.tap(doubleScreen, "保存");
        ScreenJobs.waitFor("the saved second screen", doubleScreen::isFinishing);
        JsonArray banners = ScreenJobs.call("GET", "api/config/screen/v1", null).getAsJsonObject().getAsJsonArray("banners");
        // Only the remaining picture is saved: one banner, id 2.
        assertEquals(1, banners.size());
        assertEquals(2, banners.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void leavingTheSettingsTabBeforeItLoadsKeepsItsBannerForLater() throws Exception {
        // 工作台 is tapped before 我的 has loaded: its banner arrives while the tab is hidden.
        home.findViewById(R.id.tab_setting).performClick();
        // Switching away before 我的 loaded leaves its banner to arrive while hidden.
        tab(R.id.tab_workbench, "boss01的门店");
        // The banner's picture loads once its view has a size, when the tab shows again.
        tab(R.id.tab_setting, "关于");
        // ImageViews are collected from the whole window; the banner's iv_updgrade_bg must be
        // shown and carry a drawable.
        ScreenJobs.waitFor("the banner's picture", () -> {
            List<ImageView> images = new ArrayList<>();
            ScreenJobs.collect(home.getWindow().getDecorView(), ImageView.class, images);
            return images.stream().anyMatch(view -> view.getId() == R.id.iv_updgrade_bg && view.isShown() && view.getDrawable() != null);
        });
    }

    @Test
    public void feedbacksImageCellTakesAPhotoIntoTheMediaStore() throws Exception {
        // Camera and storage are granted before the feedback screen opens its picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker keeps the application it was first set up with; this test's application sets it up again.
        ReflectionHelpers.setField(ImagePickerImpl.getInstance(), "environment", null);
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initImagePicker");
        tab(R.id.tab_setting, "意见反馈");
        Activity feedback = AppStart.tap(home, "意见反馈");
        // The image cell shows the picker dialog, whose camera button starts TakePhotoActivity.
        feedback.findViewById(R.id.ivFeedbackImg).performClick();
        ScreenJobs.waitFor("the picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Activity camera = AppStart.follow(feedback);
        assertEquals(TakePhotoActivity.class, camera.getClass());
        // The camera app is handed a new picture of the media store to write the photo to.
        try (Cursor photo = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Exactly one image row exists, the entry created for the photo.
            assertEquals(1, photo.getCount());
        }
    }

    @Test
    public void searchRecommendsTheServersMenusAndOpensWhatIsTapped() throws Exception {
        // The search screen is reached by a VIEW intent on the erpboss scheme, bound to the app's
        // package; open starts its handler and follow returns the search activity it launched.
        Activity search = AppStart.follow(AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("erpboss://erp.shop.example/search"))
                .setPackage(home.getPackageName())));
        assertEquals(AppSearchActivity.class, search.getClass());
        // 菜品库 among the recommendations shows they came from the server's menus.
        ScreenJobs.waitFor("the recommendations", () -> AppStart.texts(search).contains("菜品库"));
        // A search without a match says so above the recommendations.
        ((SearchToolBarView) search.findViewById(R.id.searchView)).searchEditText.setText("无此功能");
        ScreenJobs.waitFor("no match", () -> AppStart.texts(search).containsAll(Arrays.asList("没有找到相关功能", "菜品库")));
        // A search for an entry's name lists that entry, which opens its screen.
        ((SearchToolBarView) search.findViewById(R.id.searchView)).searchEditText.setText("菜品打印");
        RecyclerView results = search.findViewById(R.id.search_recycle_view_list);
        // The result list must hold exactly one text, 菜品打印设置, so any other match fails.
        ScreenJobs.waitFor("the matching entry", () -> ScreenJobs.texts(results).equals(Arrays.asList("菜品打印设置")));
        ScreenJobs.text(results, "菜品打印设置").performClick();
        assertEquals(BatchSetPrinterActivityV2.class, AppStart.follow(search).getClass());
        ((SearchToolBarView) search.findViewById(R.id.searchView)).searchEditText.setText("");
        // A tapped recommendation opens its screen and comes back as history.
        assertEquals(AssortLibsManagerActivity.class, AppStart.tap(search, "菜品库").getClass());
        // After the field was emptied and 菜品库 opened from the recommendations, 历史搜索 shows on the
        // search screen.
        ScreenJobs.waitFor("the history", () -> AppStart.texts(search).contains("历史搜索"));
    }

    @Test
    public void messagesListTheServersMessages() throws Exception {
        tab(R.id.tab_setting, "消息");
        Activity messages = AppStart.tap(home, "消息");
        assertEquals(MessageListActivity.class, messages.getClass());
        // The list shows the server's welcome message with its date.
        assertTrue(AppStart.texts(messages).containsAll(Arrays.asList("欢迎使用", "2024-01-01")));
        // The message opens its page on the server.
        Activity page = AppStart.tap(messages, "欢迎使用");
        assertEquals(BizNativeWebActivity.class, page.getClass());
        // The web screen's url query starts with the message's page on the server, /messages/1.
        assertTrue(page.getIntent().getData().getQueryParameter("url").startsWith(AppServer.shared().url() + "/messages/1"));
    }

    @Test
    public void shopEntryOpensTheShoppingMallsAddressCheckWithTheShop() throws Exception {
        // 门店信息 on the workbench marks the tab's entries as loaded.
        tab(R.id.tab_workbench, "门店信息");
        Activity check = AppStart.tap(home, "门店信息");
        assertEquals(CheckShopAddressActivity.class, check.getClass());
        assertTrue(AppStart.texts(check).containsAll(Arrays.asList("boss01的门店", "一号街")));
        // The area row opens the area picker; its choice is the shop's area.
        check.findViewById(R.id.shop_area).findViewById(R.id.right_value).performClick();
        // Awaited until showing; confirm keeps the picker's default, which the stored district
        // below names 朝阳区.
        ScreenJobs.waitFor("the area picker", () -> ShadowDialog.getLatestDialog() instanceof AreaPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // A changed address is saved on the server before the mall opens.
        EditText address = check.findViewById(R.id.shop_address).findViewById(R.id.right_value);
        address.setText("二号街");
        check.findViewById(R.id.confirm).performClick();
        assertEquals(BizNativeWebActivity.class, AppStart.follow(check).getClass());
        // Read back through the API: the typed address and the picked district are both on the
        // shop.
        com.google.gson.JsonObject shop = ScreenJobs.call("GET", "api/poi/v1/info", null).getAsJsonObject().getAsJsonObject("poiInfoHdVO");
        assertEquals("二号街", shop.get("address").getAsString());
        assertEquals("朝阳区", shop.getAsJsonObject("district").get("name").getAsString());
    }
}
