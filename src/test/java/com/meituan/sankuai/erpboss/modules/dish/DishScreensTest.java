package com.meituan.sankuai.erpboss.modules.dish;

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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;

/** Every dish screen the manifest names opens (created, started, resumed) as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DishScreensTest {

    private static final String[] FOLDERS = {"com.meituan.sankuai.erpboss.modules.dish.", "com.meituan.sankuai.erpboss.modules.main.dishmanager.",
            "com.meituan.sankuai.erpboss.modules.main.mandatorydish.", "com.meituan.sankuai.erpboss.record.", "com.meituan.ai."};

    @Test
    @SuppressWarnings("unchecked")
    public void everyDishScreenInTheManifestOpens() throws Exception {
        AppServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo info : activities) {
            boolean dish = false;
            for (String folder : FOLDERS) {
                dish |= info.name.startsWith(folder);
            }
            if (!dish) {
                continue;
            }
            try {
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name)).setup().get();
                assertTrue(info.name, activity.getWindow().getDecorView().isAttachedToWindow());
                opened++;
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failed.add(info.name + ": " + trace.toString().substring(0, Math.min(3000, trace.toString().length())));
            }
        }
        assertEquals(String.join("\n\n", failed), 0, failed.size());
        assertTrue(opened > 50);
    }
}
