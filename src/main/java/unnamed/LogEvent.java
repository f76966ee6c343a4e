/*
 * Mutable log record holding a message, an optional Throwable, a tag set and an extras map, filled
 * through chaining setters that each return this. getTags and getExtras hand out the live
 * collections, so callers such as EventLogger2 can add to them directly.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogEvent {
    private String message;
    private Throwable throwable;
    private Set<String> tags = new HashSet<>();
    private Map<String,Object> extras = new HashMap<>();

    public LogEvent() {
    }

    public LogEvent(String message) {
        this.message = message;
    }

    public LogEvent setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public LogEvent addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LogEvent putExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    /**
     * HashMap.putAll throws NullPointerException on a null map, so callers check for null before
     * calling this.
     */
    public LogEvent putAllExtras(Map<String, Object> extras) {
        this.extras.putAll(extras);
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public String getStackTraceText() {
        // A missing Throwable gives null, which EventLogger2 treats as having no stack trace.
        if (this.throwable == null) {
            return null;
        }
        return Log.getStackTraceString(throwable);
    }

}
