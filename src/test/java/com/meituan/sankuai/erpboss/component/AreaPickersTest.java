/*
 * Drives the app's two area pickers under Robolectric and checks what each hands back. The first
 * test opens the wheel dialog from the address field of CreatePoiActivityNew. It confirms without
 * changing anything and reads the slash-joined area text back from that field. The second test
 * subscribes to ChooseAreaEvent on the EventBus and opens the step dialog through
 * PickerDataManager. It presses the toolbar's right button three times, waiting each time for the
 * title to move on to cities and then districts. Finally it checks the event that arrives and that
 * the dialog has closed.
 */
package com.meituan.sankuai.erpboss.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.modules.shopping_mall.AreaPickerDialog;
import com.meituan.sankuai.erpboss.modules.takeway.TakeWayEnterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;
import unnamed.EventBus;

/**
 * The two area pickers on the server's areas: the wheel dialog of the shop forms and the
 * step-by-step province, city and district dialog of the takeaway sign-up (from the country's id).
 */
public class AreaPickersTest extends AppTestBase {

    @Test
    public void theWheelDialogGivesTheChosenDistrict() {
        ActivityController<CreatePoiActivityNew> controller = Robolectric.buildActivity(CreatePoiActivityNew.class).setup();
        CreatePoiActivityNew activity = controller.get();
        click(activity, R.id.tv_address);
        // The areas load asynchronously, so the wait runs until the latest dialog is a showing
        // AreaPickerDialog; checking the type keeps some other dialog from matching.
        waitFor("the area picker", () -> ShadowDialog.getLatestDialog() instanceof AreaPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms without turning any wheel, so the expected text is the wheels' starting choice.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("北京/北京/朝阳区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theStepDialogWalksFromTheProvincesToADistrict() {
        ActivityController<TakeWayEnterActivity> controller = Robolectric.buildActivity(TakeWayEnterActivity.class).setup();
        List<ChooseAreaEvent> chosen = new ArrayList<>();
        // Subscribed before the dialog opens so the event sent on the last step cannot be missed;
        // every event is collected into the list.
        Subscription subscription = EventBus.getInstance().toObservable(ChooseAreaEvent.class).subscribe(chosen::add);
        PickerDataManager.INSTANCE.showProvenceSelectDialog(controller.get());
        waitFor("the provinces", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title view is kept once and read again in each wait, as the same dialog moves
        // through its levels.
        TextView title = dialog.findViewById(R.id.toolbar_title);
        // Each press of the right toolbar button moves the dialog on one level; the waits compare
        // the title with the city and district strings.
        dialog.findViewById(R.id.toolbar_right).performClick();
        waitFor("the cities", () -> controller.get().getString(R.string.city).contentEquals(title.getText()));
        dialog.findViewById(R.id.toolbar_right).performClick();
        waitFor("the districts", () -> controller.get().getString(R.string.district).contentEquals(title.getText()));
        dialog.findViewById(R.id.toolbar_right).performClick();
        // The third press ends the walk, and the chosen area arrives as an event on the bus.
        waitFor("the chosen area", () -> !chosen.isEmpty());
        // Unsubscribed before the asserts, so a failing assert cannot leave this subscription on
        // the shared bus.
        subscription.unsubscribe();
        assertEquals("北京市", chosen.get(0).province.chineseFullName);
        assertEquals(110105, chosen.get(0).district.id);
        assertTrue(!dialog.isShowing());
        // PickerDataManager.INSTANCE is one object shared across tests, so its dialog is released
        // before this activity is destroyed.
        PickerDataManager.INSTANCE.releaseProvinceSelectDialog();
        controller.pause().stop().destroy();
    }
}
