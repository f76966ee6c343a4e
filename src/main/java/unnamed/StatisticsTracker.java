/*
 * Every write goes to the default channel only after checking that Statistics is initialised, so
 * calls made before init are silently dropped. log and report route to the click and view writers.
 */
package unnamed;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics calls: page views, module views and clicks go to the default statistics
 * channel, each under its page's cid.
 */
public final class StatisticsTracker {

    private StatisticsTracker() {
    }

    public static void init(Context context, String deviceId, String token, IEnvironment environment) {
        Statistics.init(context.getApplicationContext(), environment);
    }

    /**
     * nm "click" records a click on the element named by bid, anything else a view of it.
     */
    public static void log(String cid, String bid, String nm, Map<String, Object> values) {
        // Only the exact, case-sensitive "click" counts as a click; null or any other nm is logged
        // as a view.
        if ("click".equals(nm)) {
            logClick(cid, values, bid);
        } else {
            logEvent(cid, values, bid);
        }
    }

    public static void logPage(String cid, Map<String, Object> values) {
        if (Statistics.isInitialized()) {
            // cid is passed as both of the first two arguments.
            Statistics.getChannel().writePageView(cid, cid, values);
        }
    }

    public static void logEvent(String cid, Map<String, Object> values, String bid) {
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(cid, bid, values, cid);
        }
    }

    public static void logClick(String cid, Map<String, Object> values, String bid) {
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelClick(cid, bid, values, cid);
        }
    }

    /**
     * A business event of a category (e.g. a push that arrived), at one of its stages.
     */
    public static void report(String category, String event, String stage, Map<String, Object> values) {
        // Copies values so the added stage does not change the caller's map. values must not be
        // null, because the HashMap copy constructor rejects null. The category goes out as the
        // cid and the event as the bid, with, for example, stage "arrived" added under the key
        // stage.
        Map<String, Object> withStage = new HashMap<>(values);
        withStage.put("stage", stage);
        logEvent(category, withStage, event);
    }
}
