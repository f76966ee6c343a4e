/*
 * Opens the spec library directly, follows its add button, and checks the add screen's empty-name
 * refusal before saving 大份. The saved spec is read back from the server through library, then the
 * test waits for its text on the library screen, taps it and checks the row's select mark. Screens
 * are built from the intents Robolectric records, as in the attribute library test.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The spec library against the server stand-in: a new spec through the add screen's check. No
 * screen the dish home reaches opens the spec library (EditAssortLibEnum names it, but only the
 * side-dish library view is bound), so the test opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DishSpecLibraryTest extends DishJobTestBase {

    @Test
    public void addsASpecToTheLibrary() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DishSpecLibActivity.class);
        open.putParcelableArrayListExtra("data", new ArrayList<>());
        DishSpecLibActivity library = Robolectric.buildActivity(DishSpecLibActivity.class, open).setup().get();
        library.findViewById(R.id.dish_property_right_layout).performClick();
        // The add screen is built from the intent the add click recorded.
        AddDishSpecActivity add = Robolectric.buildActivity(AddDishSpecActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.add_dish_spec_save).performClick();
        // The empty-name check returns its toast synchronously, before any save.
        assertEquals("规格名称不能为空", toastText());
        ((EditText) add.findViewById(R.id.add_dish_spec_edittext)).setText("大份");
        add.findViewById(R.id.add_dish_spec_save).performClick();
        waitFor("the spec saved", add::isFinishing);
        // The dishSpecs list holds one spec, so library returns just its name.
        assertEquals("大份", library("api/dish/v2/spec", "dishSpecs"));
        // Listed and tapped, it is chosen: its mark shows.
        waitFor("the spec listed", () -> com.meituan.sankuai.erpboss.modules.ScreenJobs.text(library.getWindow().getDecorView(), "大份") != null);
        com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap(library, "大份");
        assertTrue(marked(list(library.getWindow().getDecorView(), R.id.dish_property_manager_recyclerview).getChildAt(0), R.id.item_dish_spec_select_icon));
    }
}
