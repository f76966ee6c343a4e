/*
 * Runs the pay manager's jobs under Robolectric against a shared server that is reset before each
 * test: adding, renaming, sorting, and choosing quick-pay types. setUp opens the manager and waits
 * for its pay list. Each test reaches a child screen by clicking and then resolving the started
 * intents to the expected activity. Results are checked by reading the pay types back from the
 * server in their stored order. The tall screen qualifier gives enough height for the rows the
 * tests look up to be laid out.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.call;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.text;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meituan.sankuai.cep.component.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;

/** The pay manager's jobs against the server stand-in, through its screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PayJobsTest {

    /**
     * The controller is kept so a test can cycle the manager through pause, stop, restart and
     * resume, which makes it reload.
     */
    private ActivityController<PayManagerActivity> controller;
    private PayManagerActivity manager;

    @Before
    public void setUp() throws Exception {
        // Resetting first gives every test the same four pay types that the assertions list.
        AppServer.shared().reset();
        controller = Robolectric.buildActivity(PayManagerActivity.class).setup();
        manager = controller.get();
        waitFor("the pay types", () -> text(manager.getWindow().getDecorView(), "支付宝") != null);
    }

    /** Taps the bottom menu's entry and opens the screen its link resolves to. */
    private <T extends Activity> T menu(String entry, Class<T> type) {
        View item = text(manager.getWindow().getDecorView(), entry);
        item.performClick();
        waitFor("the menu's link", () -> true);
        return opened(manager, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Drains the application-wide queue of started intents, skipping those for other screens,
        // and builds the first one that targets the wanted class. Intents taken off the queue
        // before the match are consumed, and the test fails if none matches.
        for (Intent intent; (intent = shadowOf(from.getApplication()).getNextStartedActivity()) != null; ) {
            ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
            // An explicit component wins; otherwise the intent is resolved through the package
            // manager, and an unresolvable intent gives null and never matches.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : target == null ? null : target.activityInfo.name;
            if (type.getName().equals(name)) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.toolbar_right).performClick();
    }

    /**
     * Keeps the server's order, which the sort test's assertion relies on.
     */
    private static List<String> payNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement pay : call("GET", "api/config/paytypes/v1", null).getAsJsonArray()) {
            names.add(pay.getAsJsonObject().get("payTypeName").getAsString());
        }
        return names;
    }

    @Test
    public void theManagerListsThePayTypes() {
        for (String name : new String[]{"现金", "银行卡", "微信支付", "支付宝"}) {
            assertEquals(name, text(manager.getWindow().getDecorView(), name).getText().toString());
        }
    }

    @Test
    public void addsAndRenamesAPayTypeAfterTheNameChecks() throws Exception {
        PayAddOrModifyTypeActivity add = menu("添加支付方式", PayAddOrModifyTypeActivity.class);
        TextView tips = add.findViewById(R.id.tvTips);
        save(add);
        // With an empty name, the error shows in the tips view and the screen stays open.
        assertEquals("名称不能为空", tips.getText().toString());
        ((EditText) add.findViewById(R.id.etPayAddAccess)).setText("现金");
        save(add);
        // A name that already exists, 现金, is rejected the same way.
        assertEquals("该付款方式已经存在，不可重复", tips.getText().toString());
        ((EditText) add.findViewById(R.id.etPayAddAccess)).setText("会员卡");
        save(add);
        waitFor("the pay type added", add::isFinishing);
        // The new type is appended after the four reset types.
        assertEquals("[现金, 银行卡, 微信支付, 支付宝, 会员卡]", payNames().toString());

        // Back on the manager, which loads the list again.
        controller.pause().stop().restart().resume();
        waitFor("the new pay type listed", () -> text(manager.getWindow().getDecorView(), "会员卡") != null);
        // A shop's own pay type opens its editor from its name.
        DishTestBase.tap(manager, "会员卡");
        waitFor("the editor's link", () -> true);
        PayAddOrModifyTypeActivity edit = opened(manager, PayAddOrModifyTypeActivity.class);
        ((EditText) edit.findViewById(R.id.etPayAddAccess)).setText("储值卡");
        save(edit);
        waitFor("the pay type renamed", edit::isFinishing);
        // The rename keeps the type in fifth place.
        assertEquals("[现金, 银行卡, 微信支付, 支付宝, 储值卡]", payNames().toString());
    }

    @Test
    public void sortsThePayTypes() throws Exception {
        PayListSortActivity sort = menu("排序", PayListSortActivity.class);
        RecyclerView list = sort.findViewById(R.id.rvPayListSort);
        waitFor("the pay types to sort", () -> list.findViewHolderForAdapterPosition(1) != null);
        // A width above 100 px guards against names squeezed out of sight.
        assertTrue("the names are readable", text(list, "银行卡").getWidth() > 100);
        // The callback is private, so it is fetched by reflection and the move is reported to it
        // directly.
        Field callback = PayListSortActivity.class.getDeclaredField("mItemDragAndSwipeCallback");
        callback.setAccessible(true);
        // The drag of the second row onto the first, as the touch helper reports it.
        ((ItemDragAndSwipeCallback) callback.get(sort)).onMoved(list, list.findViewHolderForAdapterPosition(1), 1,
                list.findViewHolderForAdapterPosition(0), 0, 0, 0);
        save(sort);
        waitFor("the order saved", sort::isFinishing);
        // The first two rows have swapped and the rest keep their order.
        assertEquals("[银行卡, 现金, 微信支付, 支付宝]", payNames().toString());
    }

    @Test
    public void setsThePayTypesOfThunderPay() throws Exception {
        PayThunderSettingActivity thunder = menu("设置闪电付", PayThunderSettingActivity.class);
        RecyclerView list = thunder.findViewById(R.id.rvPayThunder);
        waitFor("the pay types for thunder pay", () -> text(list, "银行卡") != null);
        // Only laid-out children are scanned, so the 银行卡 row must be among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvPayDes);
            if ("银行卡".equals(name.getText().toString())) {
                assertTrue("the name is readable", name.getWidth() > 100);
                // Only 银行卡 is toggled, so 现金 in the expected list below must already be a
                // quick-pay type in the reset data.
                row.findViewById(R.id.cbThunder).performClick();
            }
        }
        save(thunder);
        waitFor("the thunder pay types saved", thunder::isFinishing);
        List<String> quick = new ArrayList<>();
        for (JsonElement pay : call("GET", "api/config/paytypes/v1", null).getAsJsonArray()) {
            // A quickPay value of 1 marks the types that quick pay offers.
            if (pay.getAsJsonObject().get("quickPay").getAsInt() == 1) {
                quick.add(pay.getAsJsonObject().get("payTypeName").getAsString());
            }
        }
        assertEquals("[现金, 银行卡]", quick.toString());
    }
}
