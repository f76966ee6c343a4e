/*
 * Serializes a flat record of page, paging, status and device fields into a compact JSON string
 * whose keys are the single letters a through r, given out in field declaration order. The two
 * string maps are nested as objects only when they are non-null, and any serialization failure
 * yields an empty string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReportPayload2 {
    String pageName;
    String pageId;
    String category;
    String referrer;
    HashMap<String, String> tags;
    int startIndex;
    int endIndex;
    int pageSize;
    int pageCount;
    HashMap<String, String> extras;
    int status;
    int errorCode;
    int duration;
    String city;
    String region;
    String network;
    String deviceModel;
    String osVersion;

    public static String toJson(ReportPayload2 payload) {
        StringBuilder buffer = new StringBuilder();
        try {
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so string fields that are not set are
            // absent from the output rather than null.
            object.put("a", payload.pageName);
            object.put("b", payload.pageId);
            object.put("c", payload.category);
            object.put("d", payload.referrer);
            if (payload.tags != null) {
                object.put("e", mapToJson(payload.tags));
            }
            object.put("f", payload.startIndex);
            object.put("g", payload.endIndex);
            object.put("h", payload.pageSize);
            object.put("i", payload.pageCount);
            if (payload.extras != null) {
                object.put("j", mapToJson(payload.extras));
            }
            object.put("k", payload.status);
            object.put("l", payload.errorCode);
            object.put("m", payload.duration);
            object.put("n", payload.city);
            object.put("o", payload.region);
            object.put("p", payload.network);
            object.put("q", payload.deviceModel);
            object.put("r", payload.osVersion);
            // The buffer is appended only after the whole object is built, so a failure partway
            // through returns "" rather than partial JSON.
            buffer.append(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    private static JSONObject mapToJson(Map<String, String> tags) {
        JSONObject object = new JSONObject();
        if (tags != null && !tags.isEmpty()) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                // Entries with a null key or value are skipped, and an empty or null map still
                // produces {}.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
