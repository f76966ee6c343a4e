/*
 * Follows the real path from the dish home to the side-dish library, checks the add screen's
 * empty-name refusal, saves a side dish with a price and reads it back from the server, then opens
 * the library's search. The private next helper takes each screen from the recorded starts, checks
 * its class and builds it, so the steps must run in the order a user would take them.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side-dish library from the dish home: category management, a category's side dishes, the
 * library, and a new side dish added to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SideDishLibraryTest extends DishJobTestBase {

    /**
     * Takes the application's queue of started screens first and falls back to the from screen's
     * own; the home's menu start lands on the application queue, which the wait in the test peeks.
     * A leftover intent on the application queue would be taken before the from screen's, so each
     * start must be consumed in turn.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(from).getNextStartedActivity();
        }
        // resolveActivity finds the target whether or not the intent names its component, and the
        // resolved class must be the expected screen.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void addsASideDishToTheLibrary() throws Exception {
        DishHomeListActivityV2 home = home();
        list(home.getWindow().getDecorView(), R.id.rvBottomMenu).getChildAt(0).findViewById(R.id.bottom_menu_bg).performClick();
        waitFor("the category manager", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AssortLibsManagerActivity manager = next(home, AssortLibsManagerActivity.class);
        // home() must leave two categories for this wait to be met.
        waitFor("the categories listed", () -> list(manager.getWindow().getDecorView(), R.id.rvClassifyLibs).getAdapter().getItemCount() == 2);
        list(manager.getWindow().getDecorView(), R.id.rvClassifyLibs).getChildAt(0).performClick();
        AddOrEditAssortActivity category = next(manager, AddOrEditAssortActivity.class);
        // 选择 is the side-dish library's button in the category editor.
        com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap(category, "选择");
        SideDishLibActivity library = next(category, SideDishLibActivity.class);
        library.findViewById(R.id.side_dish_lib_add).performClick();
        AddSideDishActivity add = next(library, AddSideDishActivity.class);

        add.findViewById(R.id.add_side_dish_save).performClick();
        assertEquals(add.getString(R.string.side_dish_name_empty), toastText());
        ((EditText) add.findViewById(R.id.add_side_dish_name_edittext)).setText("加蛋");
        ((EditText) add.findViewById(R.id.add_side_dish_price_edittext)).setText("2");
        add.findViewById(R.id.add_side_dish_save).performClick();
        waitFor("the side dish saved", add::isFinishing);
        // The price typed as 2 is stored as 200, a factor of 100.
        assertEquals("加蛋=200", library("api/dish/v2/sideDish", "sideDishes"));
        // The new side dish is listed chosen: its mark shows.
        waitFor("the side dish listed chosen", () -> library.findViewById(R.id.side_dish_lib_recyclerview) != null
                && list(library.getWindow().getDecorView(), R.id.side_dish_lib_recyclerview).getChildAt(0).findViewById(R.id.item_side_dish_select_icon) != null
                && marked(list(library.getWindow().getDecorView(), R.id.side_dish_lib_recyclerview).getChildAt(0), R.id.item_side_dish_select_icon));

        // The search box: a word typed shows the clear icon, which empties the box.
        com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap(library, library.findViewById(R.id.side_dish_lib_searchview));
        // Tapping the search view starts a separate search screen.
        DishPropertySearchActivity search = next(library, DishPropertySearchActivity.class);
        EditText box = search.findViewById(R.id.dish_property_search_editText);
        box.setText("加");
        com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap(search, search.findViewById(R.id.dish_property_search_clear));
        // The clear icon empties the box the word was typed into.
        assertEquals("", box.getText().toString());
    }
}
