/*
 * Walks the takeaway binding flow screen by screen. Each activity is built from the intent its
 * predecessor started, fetched with started, and driven with typed text and clicks while idle lets
 * the main looper run. The sign-up code is read back from the test server. The last screen is
 * searched with shows for the new phone number.
 */
package com.components.erp.lib.waimai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.components.erp.lib.waimai.bean.AccountInfo;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.LocalStorage;

/**
 * The store-opening SDK's takeaway path against the stand-ins: a takeaway account is verified, one
 * of its shops is chosen, a verified phone signs up, and the new shop is opened bound to it.
 */
public class WaimaiBindTest extends AppTestBase {

    /**
     * Advances the paused main looper by 100 ms and runs whatever falls due, so posted UI work and
     * callbacks land before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; it
     * returns at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop body runs only for ViewGroups; for any other view the condition is false at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTakeawayShopIsBoundToANewAccountAndTheBindCompletes() {
        server.signIn().addAccount("wm01", "Waimai#2024", "13700000001");
        WaiMaiRegisterActivity register = Robolectric.setupActivity(WaiMaiRegisterActivity.class);
        idle();
        type(register, R.id.username, "wm01");
        type(register, R.id.password, "Waimai#2024");
        ((CheckBox) register.findViewById(R.id.simple_checkbox)).setChecked(true);
        click(register, R.id.login_btn);

        // The shop list is built from the intent the login screen launched.
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, started(ShopListActivity.class)).setup().get();
        RecyclerView shops = list.findViewById(R.id.recycler_view);
        waitFor("the takeaway shops", () -> shops.getChildCount() > 0);
        // The first shop is the one the bind screen then shows by name.
        shops.getChildAt(0).performClick();

        ActivityController<WaimaiBindActivity> bindScreen = Robolectric.buildActivity(WaimaiBindActivity.class,
                started(WaimaiBindActivity.class)).setup();
        WaimaiBindActivity bind = bindScreen.get();
        idle();
        assertEquals("小馆外卖", bind.mWaimaiBindViewModel.name.get());
        bind.mWaimaiBindViewModel.region.set("北京市/北京市/朝阳区");   // the address dialog's choice
        type(bind, R.id.phone_edit, "13900000004");
        click(bind, R.id.captcha_btn);
        // lastCode stays null until the app's code request reaches the server, which happens
        // asynchronously.
        waitFor("the code", () -> server.signIn().lastCode("13900000004") != null);
        type(bind, R.id.msg_edit, server.signIn().lastCode("13900000004"));
        click(bind, R.id.commit_btn);

        Intent complete = started(WaimaiBindCompleteActivity.class);
        // Binding has already stored bindPoi as true in LocalStorage by the time the complete
        // screen's intent exists.
        assertTrue(LocalStorage.getInstance().getBoolean("bindPoi"));
        WaimaiBindCompleteActivity done = Robolectric.buildActivity(WaimaiBindCompleteActivity.class, complete).setup().get();
        // The complete screen's intent carries the new account, whose login name is the verified
        // phone number.
        assertEquals("13900000004", ((AccountInfo) complete.getSerializableExtra(WaimaiBindCompleteActivity.INTENT_KEY_ACCOUNT)).loginName);
        assertTrue(shows(done.getWindow().getDecorView(), "13900000004"));
        bindScreen.pause().stop().destroy();   // gives the app its sign-up hook back
    }
}
