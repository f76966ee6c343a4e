/*
 * Reads the activities declared in the app's manifest through the package manager and keeps those
 * whose class name starts with one of the FOLDERS prefixes. It runs each of them through
 * Robolectric's setup. A screen counts as opened when its decor view is attached to a window. Any
 * Throwable, the assertion included, is caught, so one broken screen does not stop the rest. The
 * test fails with all the traces joined if any screen failed, and also fails if the number opened
 * is not exactly 21.
 */
package com.meituan.sankuai.erpboss.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;

/** Every printer, e-restaurant, pay and cashier screen the manifest names opens as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterPayScreensTest {

    /**
     * Every prefix ends in a dot, so only classes inside these packages match and not a package
     * whose name merely begins the same way.
     */
    private static final String[] FOLDERS = {"com.meituan.sankuai.erpboss.modules.printer.", "com.meituan.sankuai.erpboss.modules.erestaurant.",
            "com.meituan.sankuai.erpboss.modules.main.paymanager.", "com.meituan.sankuai.erpboss.modules.cashier.", "com.meituan.android.bizpaysdk."};

    @Test
    @SuppressWarnings("unchecked")
    public void everyPrinterAndPayScreenInTheManifestOpens() throws Exception {
        // Reset first, so server state left by earlier tests cannot change what the screens load.
        AppServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo info : activities) {
            boolean ours = false;
            for (String folder : FOLDERS) {
                // The OR keeps the flag true once any prefix matches.
                ours |= info.name.startsWith(folder);
            }
            if (!ours) {
                continue;
            }
            try {
                // The class is loaded by its manifest name; the unchecked cast holds because
                // manifest activities are Activity subclasses.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name)).setup();
                assertTrue(info.name, screen.get().getWindow().getDecorView().isAttachedToWindow());
                opened++;
                // Closed again, so that no screen stays open for a later test (the pay SDK lets one cashier open at a time).
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Each trace is cut to at most 3000 characters, so the message stays readable when
                // many screens fail.
                failed.add(info.name + ": " + trace.toString().substring(0, Math.min(3000, trace.toString().length())));
            }
        }
        // The joined traces are the failure message, so every broken screen is listed at once.
        assertEquals(String.join("\n\n", failed), 0, failed.size());
        // A fixed count, so a screen dropped from the manifest or a prefix that matches nothing
        // also fails the test.
        assertEquals(21, opened);
    }
}
