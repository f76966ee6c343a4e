/*
 * Checks that a model-click event reaches the report endpoint with the page's labels. The test
 * initialises Statistics and points its report URL at a LocalCollector's /lx path. It labels a
 * page key made from the test object and writes a click for that page on the "eco" channel. It
 * then advances the main looper two seconds and reads the posted batch's last event.
 */
package com.meituan.android.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.LocalCollector;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void clickIsQueuedAndPostedWithThePageLabels() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            Statistics.init(RuntimeEnvironment.getApplication(), null);
            Statistics.reportUrl = collector.url() + "/lx";
            // The page key is made from this test instance, and the same key ties the labels set
            // next to the click written after them.
            String page = AppUtil.generatePageInfoKey(this);
            Statistics.setValLab(page, Collections.<String, Object>singletonMap("business_number", "B1"));

            Statistics.getChannel("eco").writeModelClick(page, "b_click", null, "c_page");
            // Advancing the looper clock lets delayed upload work fire. The request itself is then
            // waited for in real time, for up to 10 s, on the collector's queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            LocalCollector.Received received = collector.take(10);
            assertNotNull(received);
            assertEquals("/lx", received.path);
            // Events queued before (the app's own page views) go out in the same batch.
            JSONArray evs = new JSONObject(received.text()).getJSONArray("evs");
            // The click is written last, so it is expected as the final element of the batch
            // array.
            JSONObject event = evs.getJSONObject(evs.length() - 1);
            assertEquals("MC", event.getString("nm"));
            assertEquals("eco", event.getString("category"));
            assertEquals("b_click", event.getString("val_bid"));
            assertEquals("c_page", event.getString("val_cid"));
            assertEquals("B1", event.getJSONObject("val_lab").getString("business_number"));
        }
    }
}
