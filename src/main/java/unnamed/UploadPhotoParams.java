/*
 * Reads the localIds string of a photo upload request from JSON, empty when absent.
 */
package unnamed;

import org.json.JSONObject;

public final class UploadPhotoParams implements JsParams {

    public String localIds;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.localIds = json.optString("localIds");
    }
}
