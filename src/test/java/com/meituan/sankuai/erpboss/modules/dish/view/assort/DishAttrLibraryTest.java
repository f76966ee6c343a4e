/*
 * Opens the attribute library directly with Robolectric, follows its add button to the add screen,
 * and walks the add form from an empty save to a saved attribute. Robolectric records started
 * screens rather than showing them, so each next screen is built by hand from the recorded intent.
 * After the save the test reads the library back through library and then waits for the list row,
 * since both arrive asynchronously.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The attribute library against the server stand-in: a new attribute through the add screen's
 * checks, saved on the server and listed. Like the spec library, no screen the dish home reaches
 * opens it (the category editor binds only the side-dish library), so the test opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DishAttrLibraryTest extends DishJobTestBase {

    @Test
    public void addsAnAttributeToTheLibrary() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DishAttrLibActivity.class);
        open.putParcelableArrayListExtra("data", new ArrayList<>());
        DishAttrLibActivity library = Robolectric.buildActivity(DishAttrLibActivity.class, open).setup().get();
        library.findViewById(R.id.dish_property_right_layout).performClick();
        // getNextStartedActivity hands back the intent the add click recorded, extras included, so
        // building from it starts the add screen as the library asked.
        AddDishAttrActivity add = Robolectric.buildActivity(AddDishAttrActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.add_dish_attr_save).performClick();
        // With no name, save answers at once with a toast and the screen stays open.
        assertEquals("请输入口味名称", toastText());
        ((EditText) add.findViewById(R.id.add_dish_attr_edittext)).setText("辣度");
        ((EditText) list(add.getWindow().getDecorView(), R.id.add_dish_attr_recyclerview).getChildAt(0)
                .findViewById(R.id.add_dish_tag_edittext)).setText("微辣");
        add.findViewById(R.id.add_dish_attr_save).performClick();
        waitFor("the attribute saved", add::isFinishing);
        // library returns the stored names under dishAttrs; a single attribute gives just 辣度.
        assertEquals("辣度", library("api/dish/v2/attr", "dishAttrs"));
        RecyclerView listed = library.findViewById(R.id.dish_property_manager_recyclerview);
        // Both the child count and the bound name view are awaited, so the name view read on the
        // next line exists.
        waitFor("the attribute listed", () -> list(library.getWindow().getDecorView(), R.id.dish_property_manager_recyclerview).getChildCount() == 1
                && listed.getChildAt(0).findViewById(R.id.item_dish_property_name) != null);
        assertEquals("辣度", ((TextView) listed.getChildAt(0).findViewById(R.id.item_dish_property_name)).getText().toString());
        // Tapped, it is chosen: its mark shows.
        com.meituan.sankuai.erpboss.modules.dish.DishTestBase.tap(library, "辣度");
        // marked checks the select icon of row 0, the only row.
        assertTrue(marked(list(library.getWindow().getDecorView(), R.id.dish_property_manager_recyclerview).getChildAt(0), R.id.item_dish_property_select_icon));
    }
}
