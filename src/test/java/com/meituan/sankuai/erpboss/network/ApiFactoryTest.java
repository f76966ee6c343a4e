/*
 * Points the app's services at the shared AppServer by a system property set before each test and
 * cleared after. The test builds ApiServiceNew through ApiFactory and makes one accepted call and
 * one refused call, both blocking. It then gives the refused response to ErrorHandler on a real
 * activity and expects its message dialog.
 */
package com.meituan.sankuai.erpboss.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.sankuai.erpboss.modules.main.bean.ConfigSyncBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.AppServer;

/**
 * ApiFactory builds the app's services against the server the setting names; a call comes back
 * as a parsed ApiResponse, and the error handler shows a failed answer's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // reset clears what earlier tests left on the shared server.
        server = AppServer.shared().reset();
        // Set before the service is built, so ApiFactory reads this server's address.
        System.setProperty(AppServer.SETTING, server.url());
    }

    /** Other tests' own servers stand unless the setting points elsewhere. */
    @After
    public void dropSetting() {
        System.clearProperty(AppServer.SETTING);
    }

    @Test
    public void callsComeBackParsedAndFailuresShowTheServersMessage() {
        // Built after the setting, so it points at this test's server.
        ApiServiceNew api = ApiFactory.getNewApiServce();
        assertNotNull(api);

        // blockingFirst waits on the test thread for the call's first emission.
        ApiResponse<ConfigSyncBean> check = api.configUpdateCheck("1").blockingFirst();
        assertTrue(check.isSuccess());
        assertNotNull(check.getData());

        // A pay type without a name is refused with the server's message and code.
        ApiResponse refused = api.addPayType(new PayListBean()).blockingFirst();
        assertFalse(refused.isSuccess());
        // The server's 400 code is carried in the parsed response.
        assertEquals(400, refused.getCode());

        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ErrorHandler.handleError(screen, refused);
        // Runs the queued fragment transaction, so the dialog is added before the lookup.
        ShadowLooper.idleMainLooper();
        // "errorMsg" is the tag under which the error handler adds its message dialog.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("errorMsg");
        assertNotNull(dialog);
    }
}
