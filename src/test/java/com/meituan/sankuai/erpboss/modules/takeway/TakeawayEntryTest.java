package com.meituan.sankuai.erpboss.modules.takeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.RegisterSuccessActivity;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;
import com.meituan.sankuai.erpboss.modules.guide.view.ChooseDinnerOrSnackActivity;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountManager;
import unnamed.EventBus;

/**
 * The takeaway entry against the stand-ins: a takeaway account signs in, picks one of its shops,
 * signs up for the app with a verified phone, and the shop is opened and bound to the new account.
 */
public class TakeawayEntryTest extends AppTestBase {

    private ActivityController<TakeWayEnterActivity> controller;

    /** The screen's fragments listen on the app's event bus: closing it ends that for the next test. */
    @After
    public void closeTheScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.frag_holder);
    }

    /** Signs in with the takeaway account and waits for its shops. */
    private TakeWayEnterActivity signInToTakeaway() {
        server.signIn().addAccount("wm01", "Waimai#2024", "13700000001");
        controller = Robolectric.buildActivity(TakeWayEnterActivity.class).setup();
        TakeWayEnterActivity activity = controller.get();
        idle();
        type(activity, R.id.username, "wm01");
        type(activity, R.id.password, "Waimai#2024");
        ((SimpleCheckbox) activity.findViewById(R.id.simple_checkbox)).setChecked(true);
        click(activity, R.id.account_controller_btn);
        waitFor("the takeaway shops", () -> activity.findViewById(R.id.btn_choose) != null);
        return activity;
    }

    @Test
    public void takeawaySignInListsTheAccountsShops() {
        TakeWayEnterActivity activity = signInToTakeaway();
        assertTrue(shown() instanceof TakeawayShopListFrag);
        assertEquals("小馆外卖", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
    }

    /** Picks the listed shop and signs up for the app with a verified phone; the shop is opened. */
    private TakeWayEnterActivity signUpOnTheListedShop() throws Exception {
        TakeWayEnterActivity activity = signInToTakeaway();
        click(activity, R.id.btn_choose);
        assertTrue(shown() instanceof TakeawayRegBindFrag);
        assertEquals("小馆外卖", ((TextView) activity.findViewById(R.id.tv_shopname)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_next).isShown());   // the retry button comes only after a failed bind

        // The area picker's choice, then the sign-up with a verified phone.
        ChooseAreaEvent area = new ChooseAreaEvent();
        area.province = new Address();
        area.province.id = 110000;
        area.province.chineseName = "北京市";
        EventBus.getInstance().post(area);
        type(activity, R.id.phone_edit, "13900000003");
        click(activity, R.id.captcha_btn);
        waitFor("the code", () -> server.signIn().lastCode("13900000003") != null);
        type(activity, R.id.msg_edit, server.signIn().lastCode("13900000003"));
        click(activity, R.id.commit_btn);

        // The sign-up hook brings the entry screen back with the new account: being single-top,
        // the open one gets it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).launchMode);
        controller.newIntent(started(TakeWayEnterActivity.class));
        waitFor("the bind complete", () -> shown() instanceof TakeawayRegSuccessFrag);
        return activity;
    }

    @Test
    public void signUpBindsTheChosenShopAndShowsTheNewAccount() throws Exception {
        TakeWayEnterActivity activity = signUpOnTheListedShop();
        assertEquals(activity.getString(R.string.s_login_usename, "13900000003"),
                ((TextView) activity.findViewById(R.id.tv_loginname)).getText().toString());
        assertTrue(AccountManager.getInstance().isBound());
    }

    @Test
    public void theBoundShopsTakeawayDishesAreListedByCategory() throws Exception {
        TakeWayEnterActivity activity = signUpOnTheListedShop();
        click(activity, R.id.btn_login);
        waitFor("the takeaway dishes", () -> activity.findViewById(R.id.tv_dish_name) != null);
        assertEquals("热菜", ((TextView) activity.findViewById(R.id.tv_catname)).getText().toString());
    }

    @Test
    public void skippingTheImportAndChoosingTheShopsKindOpensTheHome() throws Exception {
        TakeWayEnterActivity activity = signUpOnTheListedShop();
        server.setTakeawayActivated("13900000003");
        click(activity, R.id.btn_login);
        waitFor("the takeaway dishes", () -> activity.findViewById(R.id.tv_dish_name) != null);
        // No dish chosen: 完成 goes on to the shop's kind.
        click(activity, R.id.btn_done);
        ChooseDinnerOrSnackActivity choice = Robolectric.buildActivity(ChooseDinnerOrSnackActivity.class,
                started(ChooseDinnerOrSnackActivity.class)).setup().get();
        click(choice, R.id.rl_choose_snack);
        click(choice, R.id.button_complete);
        // Once the kind is stored, the success page opens, and the home under it.
        started(RegisterSuccessActivity.class);
        started(MainActivity.class);
    }

    @Test
    public void theBindAsksForTheShopsAddressAndAreaBeforeOpeningIt() throws Exception {
        TakeWayEnterActivity activity = signInToTakeaway();
        click(activity, R.id.btn_choose);
        type(activity, R.id.edit_shopaddr, "");
        type(activity, R.id.phone_edit, "13900000005");
        click(activity, R.id.captcha_btn);
        waitFor("the code", () -> server.signIn().lastCode("13900000005") != null);
        // The app's own answer to the code request, before the later toasts this test reads.
        waitForToast("验证码已发送");
        type(activity, R.id.msg_edit, server.signIn().lastCode("13900000005"));
        click(activity, R.id.commit_btn);
        controller.newIntent(started(TakeWayEnterActivity.class));
        waitForToast("请输入门店所在地址");
        // The signed-up account stays; the next button retries the bind.
        assertTrue(activity.findViewById(R.id.btn_next).isShown());

        type(activity, R.id.edit_shopaddr, "北京市朝阳区示例路1号");
        click(activity, R.id.btn_next);
        waitForToast("请选择门店所在区域");
        assertTrue(shown() instanceof TakeawayRegBindFrag);

        ChooseAreaEvent area = new ChooseAreaEvent();
        area.province = new Address();
        area.province.id = 110000;
        area.province.chineseName = "北京市";
        EventBus.getInstance().post(area);
        idle();
        click(activity, R.id.btn_next);
        waitFor("the bind complete", () -> shown() instanceof TakeawayRegSuccessFrag);
    }
}
