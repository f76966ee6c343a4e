/*
 * Drives the home screen's update flow end to end under Robolectric. Each test resets the shared
 * server, clears the download SDK's static singletons, signs an account in and opens its home,
 * then clicks through dialogs that it finds by their text. Downloads and server replies finish off
 * the main thread, so every step polls through waitFor, which idles the main looper between tries.
 * The first test declines and then grants the install permission and follows the installer intent
 * back to the downloaded file. The second removes the release package and expects a failure toast
 * with no screen started.
 */
package com.meituan.sankuai.erpboss.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.sankuai.download.DownloadProxy;
import com.sankuai.download.controller.BaseDownloadController;
import com.sankuai.download.data.provider.DatabaseOpenHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.server.AppServer;

/**
 * The update as the home offers it: "立即更新" first asks for the install permission (the settings
 * screen for unknown sources), the home checks again on return, and then the release's package is
 * downloaded from the server and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void theNewReleaseIsDownloadedAndInstalledOnceInstallsAreAllowed() throws Exception {
        // The install permission has not been granted yet, so the positive button below leads to
        // the permission prompt rather than a download.
        Activity home = home(AppServer.shared().reset());
        waitFor("the update dialog", UpdateJobTest::updateDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog ask = waitFor("the install permission dialog", () -> shown("安装更新需要允许安装未知应用，请前往设置开启"));
        // button_02 is the prompt's button that starts the unknown-sources settings screen for a
        // result.
        ask.findViewById(R.id.button_02).performClick();
        // The shadow hands over the recorded start, and the same intent is fed back as the result
        // once the permission is granted.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Installs allowed in the settings; back on the home, the check runs again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // RESULT_CANCELED is what a back press from settings returns. The flow still goes on, so
        // the home must check the permission again rather than rely on the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Activity screen = home;
        // After the recheck the update dialog appears again, and because installs are now allowed
        // its positive button starts the download.
        waitFor("the update dialog again", UpdateJobTest::updateDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download ends off the main thread, so this polls started screens until a VIEW intent
        // appears. getNextStartedActivity consumes each entry, so any intent with another action
        // seen while polling is dropped.
        Intent install = waitFor("the installer", () -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        });
        // The Android package MIME type, which is what routes the intent to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The app's file provider names a file by its path under its root ("root").
        assertEquals("com.meituan.sankuai.erpboss.fileprovider", install.getData().getAuthority());
        // Removing the "/root" prefix turns the content URI path back into a file path. For
        // example, /root/sdcard/Download/a.apk becomes /sdcard/Download/a.apk.
        File apk = new File(install.getData().getPath().substring("/root".length()));
        // Comparing the whole contents with the release's body shows that the installer was handed
        // the bytes the server served.
        assertEquals("erpboss 3.23.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPackageMissingOnTheServerFailsTheDownload() throws Exception {
        AppServer server = AppServer.shared().reset();
        // Only the package goes. The release is still announced, so the update dialog appears and
        // the failure comes from the download itself.
        server.removeReleasePackage();
        // Granted before the home opens, so the positive button goes straight to the download with
        // no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity home = home(server);
        waitFor("the update dialog", UpdateJobTest::updateDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor needs a non-null value, so the home is returned to mean that the failure toast
        // was seen. The toast arrives asynchronously, which is why it is polled.
        waitFor("the failure", () -> "下载失败".equals(ScreenJobs.lastToast()) ? home : null);
        // After a failed download, no installer or other screen may have been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The home of a signed-in account with its shop, on a device with room for the package. */
    private static Activity home(AppServer server) throws Exception {
        // The download SDK keeps the first application of the JVM and the downloads recorded there.
        ReflectionHelpers.setStaticField(BaseDownloadController.class, "instance", null);
        // The three statics are cleared together. If any one stayed set, this test would reuse an
        // earlier application's controller or download database.
        ReflectionHelpers.setStaticField(DownloadProxy.class, "controller", null);
        ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "databaseOpenHelper", null);
        // Registers block counts for external storage so that space checks before the download
        // find room for the package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Order matters: the account must exist before its shop is settled, and the same
        // credentials are then used to sign in and reach the home.
        server.signIn().addAccount("boss01", "boss1234", null);
        AppStart.settleShop(server, "boss01");
        return AppStart.signedInHome("boss01", "boss1234");
    }

    /** The shown "发现新版本" dialog, or null. */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // alertTitle is the appcompat AlertDialog title view. Dialogs built from other layouts
            // give null here and are skipped.
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            // getShownDialogs also lists dialogs that were shown and later dismissed, so isShowing
            // keeps the first, closed update dialog from matching the second search.
            if (dialog.isShowing() && dialog instanceof AlertDialog && title != null
                    && title.getText().toString().startsWith("发现新版本")) {
                return (AlertDialog) dialog;
            }
        }
        // Null tells waitFor to keep polling.
        return null;
    }

    /** The shown dialog whose content is this text, or null. */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // R.id.content is the app's own resource, not android.R.id.content, so only dialogs
            // that use the app's content view can match.
            TextView content = dialog.findViewById(R.id.content);
            // The content must equal the text exactly; a prefix or a longer message does not
            // match.
            if (dialog.isShowing() && content != null && text.contentEquals(content.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Returns the supplier's first non-null value. Between tries it idles the main looper so that
     * callbacks posted by background work can run, and it fails after twenty seconds.
     */
    private static <T> T waitFor(String what, Supplier<T> found) throws InterruptedException {
        // The deadline is checked only after a null result, so a value that turns up on the last
        // try still counts.
        long end = System.currentTimeMillis() + 20000;
        T value;
        while ((value = found.get()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs everything queued on the main looper, such as dialogs or toasts posted from
            // other threads, before the next try.
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives background threads time to progress between idles.
            Thread.sleep(20);
        }
        assertNotNull(value);
        return value;
    }
}
