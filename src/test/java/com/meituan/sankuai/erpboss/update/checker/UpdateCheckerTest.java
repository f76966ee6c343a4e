package com.meituan.sankuai.erpboss.update.checker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.AppServer;
import unnamed.UpgradeCallback;

/**
 * The upgrade check asks the update service about this build (version code 0 here) and, told of a
 * newer release, shows its dialog with the release's name.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.shared().reset();
        System.setProperty(AppServer.SETTING, server.url());
    }

    /** Other tests' own servers stand unless the setting points elsewhere. */
    @After
    public void dropSetting() {
        System.clearProperty(AppServer.SETTING);
    }

    @Test
    public void newerReleaseShowsTheUpgradeDialog() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateChecker.INSTANCE.checkUpgrade(new UpgradeCallback(screen));
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().endsWith("1.0"));
    }
}
