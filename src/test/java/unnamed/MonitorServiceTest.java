/*
 * Sends one page record through a BuildConfig subclass to a LocalCollector and checks both
 * directions. The JSON array received carries the page, the request time and the union id from the
 * overridden getUnionid, and the commands in the collector's reply become readable through
 * getCommand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.LocalCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    @Test
    public void pageRecordIsPostedGzippedAndTheCollectorsCommandsKept() throws Exception {
        try (LocalCollector collector = new LocalCollector()) {
            // The collector sends this reply to every request; its commands map is what getCommand
            // reads back.
            collector.answer = "{\"commands\":{\"sample\":\"0.5\"}}".getBytes();
            // reportUrl is static, so it must be set before the record is sent, and it stays set
            // afterwards.
            BuildConfig.reportUrl = collector.url() + "/monitor";
            BuildConfig service = new BuildConfig(RuntimeEnvironment.getApplication(), 1) {
                @Override
                protected String getUnionid() {
                    return "union-1";
                }
            };

            // Of pv3's arguments, only the page name "dish_list" and 340 as requestTime are
            // checked.
            service.pv3(1000L, "dish_list", 12, 340, 2, 0, 1, 2048, "ok");

            LocalCollector.Received received = collector.take(10);
            JSONObject record = new org.json.JSONArray(received.text()).getJSONObject(0);
            assertEquals("dish_list", record.getString("page"));
            assertEquals(340, record.getInt("requestTime"));
            assertEquals("union-1", record.getString("unionId"));
            // The reply can be handled after take returns, so the test polls up to 100 times at 20
            // ms, about two seconds, for the command.
            for (int i = 0; i < 100 && service.getCommand("sample") == null; i++) {
                Thread.sleep(20);
            }
            assertEquals("0.5", service.getCommand("sample"));
        }
    }
}
