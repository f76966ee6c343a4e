/*
 * Checks that the takeaway status screen, opened against a freshly reset AppServer, ends by
 * starting WaimaiNoLoginActivity with the flag that shows the activation dialog at once.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import standin.server.AppServer;

/**
 * The takeaway entry checks the shop's takeaway service first: the server stand-in's service is not
 * bought, so the entry sends the owner to the takeaway sign-in screen with the activation dialog,
 * and binding and dish mapping stay behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class WaimaiCheckStatusActivityTest {

    @Test
    public void anUnboughtServiceLeadsToActivation() throws Exception {
        // The shared server is reset before the activity is built, so the status request made
        // during setup meets the reset state.
        AppServer.shared().reset();
        WaimaiCheckStatusActivity check = Robolectric.buildActivity(WaimaiCheckStatusActivity.class).setup().get();
        // One-slot holder: the lambda below cannot assign a local, so it stores the intent it
        // found here.
        Intent[] started = new Intent[1];
        Supplier<Intent> next = () -> shadowOf(check.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes each intent it returns, so the condition keeps the first
        // non-null one for the asserts instead of asking again.
        waitFor("the status checked", () -> (started[0] = next.get()) != null);
        assertEquals(WaimaiNoLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra(WaimaiNoLoginActivity.KEY_IS_DIRECT_SHOW_WM_ACTIVATE_DIALOG, false));
    }
}
