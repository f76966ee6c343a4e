package com.meituan.sankuai.erpboss.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.guide.view.GuideActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's first start, as the launcher opens it: the privacy dialog, consent, and where the
 * splash goes next.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    /** The app's helpers hold the one application of a run; a test run starts one a test. */
    @Before
    public void thisTestsApplication() {
        ApplicationUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    private static Dialog privacyDialogOf(ActivityController<SplashActivity> splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("first start shows the privacy dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Runs the main looper until the splash's one-second timer has opened the next screen. */
    private static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void acceptingRecordsConsentAndOpensTheGuideOnAFirstStart() throws Exception {
        // An installed build carries a version code; the guide shows for a version not seen yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        privacyDialogOf(splash).findViewById(R.id.tv_ok).performClick();
        Intent next = nextScreen();

        assertFalse(BossPreferencesManager.INSTANCE.getDefaultPreferences().getBoolean("privacyre234", true));
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void cancellingClosesTheAppWithoutConsent() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        privacyDialogOf(splash).findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.get().isFinishing());
        assertTrue(BossPreferencesManager.INSTANCE.getDefaultPreferences().getBoolean("privacyre234", true));
    }

    @Test
    public void aLaterStartWithoutASignedInUserGoesToSignIn() throws Exception {
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("privacyre234", Boolean.FALSE);
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("SHOW_GUIDE_BOSS_VERSION_CODE", Integer.MAX_VALUE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(CustomLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
