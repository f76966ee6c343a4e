/*
 * Sends one real-time Babel log to a LocalCollector and checks the request that carries it. Other
 * logs can arrive first, so the test searches the queued requests for the one whose first log has
 * the test's tag as its type. It then checks the upload path, the category, and the log's value,
 * raw text and optional tags.
 */
package com.meituan.android.common.babel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.meituan.android.common.LocalCollector;
import com.meituan.android.common.kitefly.Log;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabelTest {

    @Test
    public void realTimeLogIsUploadedGzippedToTheCollector() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            Babel.PROXYHOST = collector.url();
            Babel.init(RuntimeEnvironment.getApplication());

            Babel.logRT(new Log.Builder("menu synced").tag("dish_sync").value(3).reportChannel("fe_perf_report")
                    .token("tk").optional(Collections.<String, Object>singletonMap("poi", "9")).build());

            JSONObject request = null;
            // Each pass waits up to 10 s for a request. Once a match is found, the update step
            // yields null and the loop ends. A timeout also yields null and ends the loop, which
            // leaves request null for the assert below.
            for (LocalCollector.Received received = collector.take(10); received != null && request == null;
                 received = request == null ? collector.take(10) : null) {
                JSONObject candidate = new JSONArray(received.text()).getJSONObject(0);
                if ("dish_sync".equals(candidate.getJSONArray("logs").getJSONObject(0).getString("type"))) {
                    request = candidate;
                    // The path is checked only on the matching request, because the other uploads
                    // may go to other paths.
                    assertEquals("/perf/met_babel_android", received.path);
                }
            }
            assertNotNull(request);
            assertEquals("fe_perf_report", request.getString("category"));
            JSONObject log = request.getJSONArray("logs").getJSONObject(0);
            // JSON numbers are read back as double, so the value 3 is compared as 3.0 with a delta
            // of 0.
            assertEquals(3.0, log.getDouble("value"), 0);
            assertEquals("menu synced", log.getString("raw"));
            assertEquals("9", log.getJSONObject("tags").getString("poi"));
        }
    }
}
