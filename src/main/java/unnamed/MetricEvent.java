/*
 * Base for events serialized to JSON: toJson writes the type and the creation timestamp, then lets
 * the subclass add its own fields through fillJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MetricEvent {

    private long timestamp;

    public MetricEvent() {
        this.timestamp = TimeUtils.now();
    }

    protected abstract void fillJson(JSONObject json) throws JSONException;

    public abstract String getType();

    public final JSONObject toJson() {
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("type", getType());
            jsonEvent.put("ts", timestamp);
            fillJson(jsonEvent);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return jsonEvent;
    }

    public boolean isReportable() {
        return true;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
