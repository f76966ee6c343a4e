/*
 * Covers the mandatory item screens in four tests. Each test builds MandatoryMainActivity itself.
 * Robolectric records a started Intent instead of launching it, so the add, edit or dish-picker
 * screen is built by hand from getNextStartedActivity. After a form saves and finishes, the test
 * waits for the main screen's save button to enable, presses it, and polls the server until the
 * saved list appears. Two tests first PUT a one-item list so there is a row to edit. Every save
 * click follows about a second of idle time, which clears the 500 ms click guard.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.MandatoryDishSelectListActivity;
import com.meituan.sankuai.erpboss.widget.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * Mandatory items against the server stand-in: the list screen adds a custom item through the add
 * screen's checks and saves the list. Nothing in the app's code links to the list screen (a web
 * page or menu would), so the test opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MandatoryDishJobTest extends DishJobTestBase {

    @Test
    public void addsACustomMandatoryItem() throws Exception {
        MandatoryMainActivity main = Robolectric.buildActivity(MandatoryMainActivity.class).setup().get();
        // The list view becomes visible only once loading is done, so clicks before that would act
        // on an empty screen.
        waitFor("the list loaded", () -> main.findViewById(R.id.rvPayListSort).getVisibility() == View.VISIBLE);
        // The save buttons take one click per 500 ms of the device's uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.toolbar_right).performClick();
        // This is the Intent the toolbar button asked to start; it is used to build the add
        // screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        MandatoryAddActivity add = Robolectric.buildActivity(MandatoryAddActivity.class, started).setup().get();
        // Runs the work the new screen posted during setup before its buttons are used.
        shadowOf(Looper.getMainLooper()).idle();

        // Saving with an empty form must stop at the name check and show the name toast rather
        // than finishing.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.boss_mandatory_input_name_toast), toastText());
        ((EditText) add.findViewById(R.id.et_name)).setText("茶位费");
        ((EditText) add.findViewById(R.id.et_price)).setText("2");
        ((EditText) add.findViewById(R.id.et_count)).setText("1");
        // Charged per guest: the count's label follows the choice.
        ScreenJobs.text(add.getWindow().getDecorView(), "每人").performClick();
        // After 每人 is picked, the labels include both 每桌 and 每人数量.
        assertTrue(ScreenJobs.texts(add.getWindow().getDecorView()).containsAll(Arrays.asList("名称", "价格", "每桌", "每人数量")));
        // Waits out the click guard again, since the last save click came moments before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.btn_save).performClick();
        // The add screen finishing means the form passed its checks and handed the item back.
        waitFor("the item added", add::isFinishing);

        // The main screen's save button is enabled once its list has changed.
        waitFor("the item listed", () -> main.findViewById(R.id.btn_save).isEnabled());
        main.findViewById(R.id.btn_save).performClick();
        waitFor("the list saved", () -> {
            try {
                // The typed price of 2 is stored in hundredths as 200. The lambda cannot throw
                // checked exceptions, so any failure is rethrown as an AssertionError.
                return library("api/dish/mandatory/v1", "items").equals("茶位费=200");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The 每人 choice is stored as PER_PERSON.
        assertEquals("PER_PERSON", calculatedBy());
    }

    @Test
    public void editsAnItemOfTheList() throws Exception {
        // Seeds one CUSTOMIZED item priced 200 so the main list has exactly one row to edit.
        call("PUT", "api/dish/mandatory/v1", "{\"version\":2,\"items\":[{\"name\":\"茶位费\",\"type\":\"CUSTOMIZED\",\"price\":200,"
                + "\"amount\":1,\"calculatedBy\":\"PER_PERSON\",\"enabled\":true,\"scenarios\":[\"POS\"],\"createAt\":1}]}");
        MandatoryMainActivity main = Robolectric.buildActivity(MandatoryMainActivity.class).setup().get();
        MandatoryEditActivity edit = editTheListedItem(main);

        // The stored 200 is shown in the form as "2".
        assertEquals("2", ((EditText) edit.findViewById(R.id.et_price)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_price)).setText("3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("the item edited", edit::isFinishing);

        waitFor("the edit listed", () -> main.findViewById(R.id.btn_save).isEnabled());
        main.findViewById(R.id.btn_save).performClick();
        waitFor("the list saved", () -> {
            try {
                // The new "3" is stored as 300, replacing 200 for the same name.
                return library("api/dish/mandatory/v1", "items").equals("茶位费=300");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void addsADishPickedFromTheDishList() throws Exception {
        MandatoryMainActivity main = Robolectric.buildActivity(MandatoryMainActivity.class).setup().get();
        waitFor("the list loaded", () -> main.findViewById(R.id.rvPayListSort).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.toolbar_right).performClick();
        MandatoryAddActivity add = Robolectric.buildActivity(MandatoryAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) add.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 holds the dish form; idling lets its fragment show before tv_select_dish is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_select_dish).performClick();
        MandatoryDishSelectListActivity select = Robolectric.buildActivity(MandatoryDishSelectListActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();

        // Waits until the picker has laid out exactly two dish rows.
        waitFor("the dishes listed", () -> list(select.getWindow().getDecorView(), R.id.rvDishesList).getChildCount() == 2);
        // Tapping row 0 picks that dish and closes the picker; the pick then appears in the add
        // screen's dish field.
        list(select.getWindow().getDecorView(), R.id.rvDishesList).getChildAt(0).performClick();
        waitFor("the dish picked", select::isFinishing);
        // The dish form's fields belong to the fragment tagged MandatoryAddDishFragment, so
        // lookups go through its view.
        View form = add.getSupportFragmentManager().findFragmentByTag("MandatoryAddDishFragment").getView();
        waitFor("the pick shown", () -> ((TextView) form.findViewById(R.id.tv_select_dish)).getText().toString().startsWith("红烧肉"));
        ((EditText) form.findViewById(R.id.et_count)).setText("1");
        ScreenJobs.text(form, "每人").performClick();
        assertTrue(ScreenJobs.texts(form).containsAll(Arrays.asList("菜品", "每桌", "每人数量")));
        form.findViewById(R.id.btn_save).performClick();
        waitFor("the item added", add::isFinishing);

        waitFor("the item listed", () -> main.findViewById(R.id.btn_save).isEnabled());
        main.findViewById(R.id.btn_save).performClick();
        waitFor("the list saved", () -> {
            try {
                // The bound dish's own price of 3800 is what the server stores.
                return library("api/dish/mandatory/v1", "items").equals("红烧肉=3800");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("PER_PERSON", calculatedBy());
    }

    @Test
    public void keepsTheSceneOfAnEditedDish() throws Exception {
        // Seeds a BINDING_DISH item with scenarios ["QR_CODE"], the value that must survive the
        // edit.
        call("PUT", "api/dish/mandatory/v1", "{\"version\":2,\"items\":[{\"name\":\"红烧肉\",\"type\":\"BINDING_DISH\",\"price\":3800,"
                + "\"amount\":1,\"calculatedBy\":\"PER_TABLE\",\"enabled\":true,\"scenarios\":[\"QR_CODE\"],\"createAt\":1}]}");
        MandatoryMainActivity main = Robolectric.buildActivity(MandatoryMainActivity.class).setup().get();
        MandatoryEditActivity edit = editTheListedItem(main);

        ((EditText) edit.findViewById(R.id.et_count)).setText("2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("the item edited", edit::isFinishing);
        waitFor("the edit listed", () -> main.findViewById(R.id.btn_save).isEnabled());
        main.findViewById(R.id.btn_save).performClick();
        waitFor("the list saved", () -> {
            try {
                // Polls for the new amount because the list save reaches the server
                // asynchronously.
                return call("GET", "api/dish/mandatory/v1", null).getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsInt() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The scenarios array must still be exactly ["QR_CODE"], so editing the count left the
        // item's scene unchanged.
        assertEquals("[\"QR_CODE\"]", call("GET", "api/dish/mandatory/v1", null).getAsJsonArray("items").get(0).getAsJsonObject()
                .get("scenarios").toString());
    }

    /** Taps the edit button of the list's one item and opens the edit screen it starts. */
    private MandatoryEditActivity editTheListedItem(MandatoryMainActivity main) throws Exception {
        // The empty view is the list's one row until the items come.
        waitFor("the list loaded", () -> list(main.getWindow().getDecorView(), R.id.rvPayListSort).getChildCount() == 1
                && list(main.getWindow().getDecorView(), R.id.rvPayListSort).getChildAt(0).findViewById(R.id.iv_edit) != null);
        // Row 0's edit icon starts the edit screen with the item.
        list(main.getWindow().getDecorView(), R.id.rvPayListSort).getChildAt(0).findViewById(R.id.iv_edit).performClick();
        // Builds the edit screen from the Intent the main screen recorded.
        MandatoryEditActivity edit = Robolectric.buildActivity(MandatoryEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** How the server's first item is charged. */
    private String calculatedBy() throws Exception {
        // Reads only the first item, which is enough here because each test leaves one item on the
        // server.
        return call("GET", "api/dish/mandatory/v1", null).getAsJsonArray("items").get(0).getAsJsonObject().get("calculatedBy").getAsString();
    }
}
