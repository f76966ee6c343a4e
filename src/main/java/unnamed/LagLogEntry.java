/*
 * Lag event that holds the main-thread stack samples taken during one slow message. It is
 * serialised as JSON tags with the page name, threshold and a merged stack log. buildLog reduces
 * the samples to one trace and caches the text, so fillJson and later calls reuse it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 慢日志
 *
 */
public class LagLogEntry extends MetricEvent {
    private final List<StackTraceElement[]> stacks;
    private final long threshold;
    private final long startTime;
    private final String pageName;
    private String cachedLog;

    LagLogEntry(String pageName, long startTime, long threshold, List<StackTraceElement[]> stacks) {
        this.pageName = pageName;
        this.startTime = startTime;
        this.threshold = threshold;
        this.stacks = stacks;
    }

    public String getPageName() {
        return pageName;
    }

    public long getThreshold() {
        return threshold;
    }

    /**
     * 组装主线程堆栈
     *
     * @return 主线程堆栈
     */
    public String buildLog() {
        // Only a non-null result is cached. An empty sample list returns "" each time without
        // caching.
        if (cachedLog != null){
            return cachedLog;
        }

        if (stacks.isEmpty()) {
            return "";
        }

        boolean mixed = true;
        StackTraceElement[] result = null;
        if (stacks.size() == 1) {
            result = stacks.get(0);
            mixed = false;
        } else {
            // Finds the shortest sample, which bounds how many bottom frames can be compared, and
            // the deepest length, used below to decide whether the result is marked mixed.
            StackTraceElement[] shortest = stacks.get(0);
            int max = 0;
            for (StackTraceElement[] elements : stacks) {
                if (elements.length < shortest.length) {
                    shortest = elements;
                }
                if (elements.length > max) {
                    max = elements.length;
                }
            }

            // walk the shortest stack from the bottom while every sample shares the same frame
            int i = shortest.length - 1;
            // offset counts back from the end of every other sample, so frames are matched
            // bottom-up even when samples differ in depth.
            int offset = 1;
            while (i >= 0) {
                boolean equal = true;
                StackTraceElement element = shortest[i];
                for (StackTraceElement[] elements : stacks) {
                    if (elements != shortest && (elements == null || !elements[elements.length - offset].equals(element))) {
                        equal = false;
                        break;
                    }
                }

                if (!equal) {
                    break;
                }
                i--;
                offset++;
            }

            // Example: take samples of depth 5 and 4 whose bottom three frames match but whose
            // next frame differs. The walk stops at i = 0, so result holds all 4 frames of the
            // shortest. Since 4 differs from max 5, the log gets a <mixed stacktrace> header.
            if (i >= 0) {
                result = Arrays.copyOfRange(shortest, i, shortest.length);
                mixed = result.length != max;
            } else {
                // If every frame of the shortest sample is shared, or the common part is as long
                // as the deepest sample, the first sample is used unmarked.
                mixed = false;
            }
            if (!mixed) {
                result = stacks.get(0);
            }
        }

        if (result != null) {
            StringBuilder log = new StringBuilder(mixed ? "<mixed stacktrace>\n" : "");
            for (StackTraceElement element : result) {
                log.append(element.toString()).append('\n');
            }

            cachedLog = log.toString();
        }

        return cachedLog;
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        JSONObject tags = new JSONObject();
        tags.put("pageName", pageName);
        tags.put("event_type", "stack");
        tags.put("log", buildLog());
        tags.put("threshold", threshold);
        json.put("tags", tags);
    }

    @Override
    public String getType() {
        return "lag_log";
    }
}
