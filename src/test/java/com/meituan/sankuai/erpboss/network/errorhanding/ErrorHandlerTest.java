/*
 * Drives ErrorHandler.handleError with three responses against a Robolectric FragmentActivity and
 * checks where each one sends the user. A real 451 answer fetched through ApiFactory's service
 * starts MainActivity. A hand-built 901 response shows the create_poi_dialog, whose confirm button
 * starts CreatePoiActivityNew. A null response shows the network_error toast. The server address
 * is published through a system property before the call and cleared after the test.
 */
package com.meituan.sankuai.erpboss.network.errorhanding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

/**
 * The error handler's answers to the codes a call can end with: no shop (451, from the server
 * stand-in before a shop is settled) goes back to the main screen, a shop to create (901) offers
 * the create-shop screen, and a call that got no answer says the network failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @After
    public void dropSetting() {
        // Runs even when an assertion fails, so later tests in the same JVM never pick up this
        // server's address from the property.
        System.clearProperty(AppServer.SETTING);
    }

    @Test
    public void eachCodeLeadsWhereTheUserCanGoOn() throws Exception {
        // reset() runs before url() so the server starts with no shop settled, which is what makes
        // getShopInfo answer 451.
        System.setProperty(AppServer.SETTING, AppServer.shared().reset().url());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // blockingFirst waits for the first emitted response, so the 451 is checked on a real
        // round trip rather than on a built object.
        ApiResponse noShop = ApiFactory.getNewApiServce().getShopInfo().blockingFirst();
        assertEquals(451, noShop.getCode());
        ErrorHandler.handleError(screen, noShop);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ErrorHandler.handleError(screen, new ApiResponse<>(901, null, null, true));
        // The dialog fragment is added through a pending transaction; idling the main looper
        // commits it so findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        DialogFragment offer = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("create_poi_dialog");
        offer.getView().findViewById(R.id.confirm).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        // Compared on the activity the package manager resolves, so the check holds whether the
        // intent names the class or something the manifest maps to it.
        assertEquals(CreatePoiActivityNew.class.getName(),
                screen.getPackageManager().resolveActivity(create, 0).activityInfo.name);

        // The cast tells the compiler which handleError overload receives the null.
        ErrorHandler.handleError(screen, (ApiResponse<Object>) null);
        assertEquals(screen.getString(R.string.network_error),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }
}
