/*
 * Sends one download event to the Babel log under the "update-downloadmanager" channel and tag,
 * carrying the raw URL, report type, integer result and cause as optional fields.
 */
package unnamed;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

public class DownloadReporter {
    public static void report(String rawUrl, int result, String cause, String reportType) {
        Map<String, Object> values = new HashMap<>();
        values.put("rawUrl", rawUrl);
        values.put("reportType", reportType);
        values.put("result", result);
        values.put("cause", cause);
        Babel.log(new Log.Builder("update-downloadmanager").tag("update-downloadmanager").optional(values).build());
    }

}
