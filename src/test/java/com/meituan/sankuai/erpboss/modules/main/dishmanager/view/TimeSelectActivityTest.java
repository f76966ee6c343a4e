/*
 * Opens the sale-time screen with a start-end range in its extra, checks that the end hour wheel
 * shows the given end, moves both end wheels, saves from the toolbar, and reads the new range from
 * the result intent under the same key.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The sale time range screen: the hour and minute wheels of its start and end. */
public class TimeSelectActivityTest extends DishTestBase {

    @Test
    public void turnsTheWheelsAndSavesTheRange() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSelectActivity.class);
        intent.putExtra("sale_time_select", "08:00-09:00");
        TimeSelectActivity screen = open(TimeSelectActivity.class, intent);
        WheelView endHour = screen.findViewById(R.id.dpv_end_time).findViewById(R.id.wv_hour);
        WheelView endMinute = screen.findViewById(R.id.dpv_end_time).findViewById(R.id.wv_minute);
        // The wheels show the range the screen was given.
        assertEquals("9|", texts(endHour.getViewAdapter().getItem(endHour.getCurrentItem(), null, endHour)));

        // The end turned to 11:30, then saved from the toolbar.
        endHour.setCurrentItem(11);
        // Minute index 1 yields ":30" in the expected result below.
        endMinute.setCurrentItem(1);
        // Pending main-thread work runs here so the wheel changes settle before saving.
        idle();
        tap(screen, screen.findViewById(R.id.toolbar_right));
        assertEquals(true, screen.isFinishing());
        // The start given as "08:00" comes back as "8:00", with no leading zero on the hour.
        assertEquals("8:00-11:30", shadowOf(screen).getResultIntent().getStringExtra("sale_time_select"));
    }
}
