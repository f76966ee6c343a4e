/*
 * Drives a new account from the guide through sign-up, the shop form, the restaurant type and the
 * dinner-or-snack choice, then checks where it lands and what the server stored.
 * signUpAndDescribeTheShop is the shared path up to the choice screen; each test then taps
 * complete and follows either the success link to the home or the activation-code screen. Each
 * screen is built from the intent the previous one started, and the main looper is run after each
 * step so posted work settles. The stored shop is read back over HTTP with the account's own login
 * token.
 */
package com.meituan.sankuai.erpboss.modules.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomRegisterActivity;
import com.meituan.sankuai.erpboss.epassport.RestaurantTypeActivity;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.account.RegisterSuccessActivity;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.ChooseRecordDishDialog;
import com.meituan.sankuai.erpboss.modules.guide.view.ChooseDinnerOrSnackActivity;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.modules.guide.view.EnableAccountActivity;
import com.meituan.sankuai.erpboss.modules.guide.view.GuideActivity;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL2Activity;
import com.meituan.sankuai.erpboss.modules.shopping_mall.AreaPickerDialog;
import com.meituan.sankuai.erpboss.modules.shopping_mall.CheckShopAddressActivity;
import com.meituan.sankuai.erpboss.titans.BizNativeWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new account opens its shop: the guide's 免费注册, sign-up with a phone and code, the shop's
 * name, area and address, its restaurant type, dinner or snack, the success screen and the home of
 * that shop (its 门店信息 and mall, its 新建菜品); the shop is the new account's, beside another account's.
 */
public class OpenShopJobTest extends AppTestBase {

    /**
     * The new account's phone: the sign-in code and the shop lookups are keyed by it, while the
     * activation test marks takeaway for a different account.
     */
    private static final String PHONE = "13900000005";

    /**
     * Builds the activity through its setup lifecycle, then advances the main looper 100 ms so
     * delayed posts queued during creation run before the test reads the screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Waits until a view with this text exists, clicks it and idles the main looper, so what the
     * click posted, such as a started activity, has run before the next step.
     */
    private static void tap(Activity activity, String text) {
        waitFor("\"" + text + "\"", () -> ScreenJobs.text(activity.getWindow().getDecorView(), text) != null);
        ScreenJobs.text(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shop the account sees on the server stand-in (its poi info), as its signed-in app asks. */
    private JsonObject shopOf(String login) throws Exception {
        // Calls the poi info endpoint directly with a Cookie carrying the token the sign-in
        // service holds for that login, so the answer is what that account's app would be given.
        HttpURLConnection get = (HttpURLConnection) new URL(server.url() + "/api/poi/v1/info").openConnection();
        get.setRequestProperty("Cookie", "login_token=" + server.signIn().tokenOf(login));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole body is copied before parsing; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = get.getInputStream()) {
            in.transferTo(body);
        }
        // Decoded as UTF-8 because the shop's fields hold Chinese text.
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** From the guide's 免费注册 through sign-up to the shop's dinner-or-snack choice. */
    private ChooseDinnerOrSnackActivity signUpAndDescribeTheShop() throws Exception {
        GuideActivity guide = open(GuideActivity.class, new Intent(app, GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The pager is moved to its last page, without smooth scrolling, before 免费注册 is looked
        // for.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        tap(guide, "免费注册");

        // Built from the intent the guide started, so extras it passed reach the register screen
        // as in the app.
        CustomRegisterActivity register = open(CustomRegisterActivity.class, started(CustomRegisterActivity.class));
        type(register, R.id.phone_edit, PHONE);
        click(register, R.id.captcha_btn);
        // lastCode stays null until the captcha request has reached the sign-in service, so the
        // code is typed only after this wait.
        waitFor("the code", () -> server.signIn().lastCode(PHONE) != null);
        type(register, R.id.msg_edit, server.signIn().lastCode(PHONE));
        click(register, R.id.commit_btn);

        CreatePoiActivityNew form = open(CreatePoiActivityNew.class, started(CreatePoiActivityNew.class));
        type(form, R.id.et_poi_name, "新开小馆");
        type(form, R.id.et_detail_address, "示例路8号");
        // The address row shows AreaPickerDialog; confirming its default choice sets the area,
        // later stored as 110105 and shown as 北京/北京/朝阳区.
        click(form, R.id.tv_address);
        waitFor("the area picker", () -> ShadowDialog.getLatestDialog() instanceof AreaPickerDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Asserted before tapping next, so an unfilled field fails here rather than as a missing
        // started activity further on.
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        tap(form, form.getString(R.string.biz_next_step));

        RestaurantTypeActivity types = open(RestaurantTypeActivity.class, started(RestaurantTypeActivity.class));
        tap(types, "中餐");

        ChooseDinnerOrSnackActivity choice = open(ChooseDinnerOrSnackActivity.class, started(ChooseDinnerOrSnackActivity.class));
        tap(choice, choice.getString(R.string.guide_business_snack));
        // Returned before complete is tapped, so each test decides which finish path it follows.
        return choice;
    }

    @Test
    public void aNewAccountOpensItsShopAndLandsOnItsHome() throws Exception {
        // A second account with its own settled shop, so the asserts can tell the new account's
        // shop from boss01's.
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        AppStart.settleShop(server, "boss01");
        // With takeaway marked for the new phone, complete leads on to the home; the other test,
        // where only boss01 is marked, reaches EnableAccountActivity instead.
        server.setTakeawayActivated(PHONE);
        ChooseDinnerOrSnackActivity choice = signUpAndDescribeTheShop();
        tap(choice, choice.getString(R.string.complete));

        // The home opens, the success screen over it through the app's link.
        Intent[] link = new Intent[1];
        waitFor("the success link", () -> {
            // Drains every started intent in order, since other screens start alongside the link;
            // the first whose data ends in /registerSuccess is kept and ends the wait.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getData() != null && next.getData().toString().endsWith("/registerSuccess")) {
                    link[0] = next;
                    return true;
                }
            }
            return false;
        });
        // AppStart.open turns the link intent into the activity that handles it.
        RegisterSuccessActivity success = (RegisterSuccessActivity) AppStart.open(link[0]);
        assertEquals(PHONE, ((android.widget.TextView) success.findViewById(R.id.account_name_text)).getText().toString());
        // The 商户号 is the new account's part key.
        assertFalse(((android.widget.TextView) success.findViewById(R.id.tenant_id_text)).getText().toString().isEmpty());
        // set_poi_info goes on to MainActivity, which is awaited until the new shop's name shows,
        // meaning it loaded the new account's shop.
        click(success, R.id.set_poi_info);
        Activity home = open(MainActivity.class, started(MainActivity.class));
        waitFor("the shop's name on the home", () -> AppStart.texts(home).contains("新开小馆"));

        // The stored shop holds every entered value: the address, the picked area's id 110105, the
        // 中餐 category and 2 as its first business entry.
        JsonObject shop = shopOf(PHONE).getAsJsonObject("data").getAsJsonObject("poiInfoHdVO");
        assertEquals("示例路8号", shop.get("address").getAsString());
        assertEquals(110105, shop.get("adAreaId").getAsInt());
        assertEquals("中餐", shop.getAsJsonObject("category").get("name").getAsString());
        assertEquals(2, shop.getAsJsonArray("businesses").get(0).getAsInt());
        // boss01's shop keeps its own name, so sign-up created a new shop rather than writing into
        // the existing one.
        assertEquals("boss01的门店", shopOf("boss01").getAsJsonObject("data").getAsJsonObject("poiInfoHdVO").get("pointName").getAsString());

        // 门店信息 on the home shows the area picked at sign-up.
        Activity check = shopInfo(home);
        waitFor("门店信息 with the area picked at sign-up", () -> AppStart.texts(check).contains("北京/北京/朝阳区"));
        // 确定 opens the shop's mall; back on the home, 门店信息 opens the mall again at once.
        DishTestBase.tap(check, "确定");
        // The mall screen and then the check screen are backed out of, returning to the home.
        AppStart.open(started(BizNativeWebActivity.class)).onBackPressed();
        check.onBackPressed();
        DishTestBase.tap(home, "门店信息");
        // No 确定 tap this time: the check screen itself starts the mall, whose WebView is then
        // collected.
        AppStart.open(started(CheckShopAddressActivity.class));
        List<WebView> page = new ArrayList<>();
        ScreenJobs.collect(AppStart.open(started(BizNativeWebActivity.class)).getWindow().getDecorView(), WebView.class, page);
        // The mall's WebView last loaded a page under the server's /wemall path.
        assertTrue(shadowOf(page.get(0)).getLastLoadedUrl().startsWith(server.url() + "/wemall"));

        // A 中餐 shop's 新建菜品 offers the plain dish form, no tea entry.
        DishTestBase.tap(home, "菜品");
        Activity dishMenu = AppStart.open(started(TabWorkbenchL2Activity.class));
        waitFor("新建菜品", () -> AppStart.texts(dishMenu).contains("新建菜品"));
        DishTestBase.tap(dishMenu, "新建菜品");
        waitFor("the ways to add a dish", () -> ShadowDialog.getLatestDialog() instanceof ChooseRecordDishDialog);
        // The labels are compared in full and in order, so any extra option in the dialog, such as
        // a tea entry, fails this assert.
        assertEquals(Arrays.asList("普通菜", "称重菜", "套餐", "语音录菜", "拍照录菜", "取消"),
                ScreenJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void anAccountNotActivatedIsAskedForItsActivationCode() throws Exception {
        // Another account's purchase is not this one's.
        server.setTakeawayActivated("boss01");
        // Takeaway is marked only for boss01, so after complete the new account reaches
        // EnableAccountActivity.
        ChooseDinnerOrSnackActivity choice = signUpAndDescribeTheShop();
        tap(choice, choice.getString(R.string.complete));
        EnableAccountActivity enable = open(EnableAccountActivity.class, started(EnableAccountActivity.class));
        assertTrue(AppStart.texts(enable).contains(enable.getString(R.string.str_enable_account_tip)));
        type(enable, R.id.et_enable_code, "ABCD1234");
        click(enable, R.id.button_complete);
        // A code the server does not accept shows the 激活码无效 toast.
        waitForToast("激活码无效");
        // Afterwards the shop lookup answers with code 451 in place of shop data.
        assertEquals(451, shopOf(PHONE).get("code").getAsInt());
    }
}
