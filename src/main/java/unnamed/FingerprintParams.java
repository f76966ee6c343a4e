/*
 * Reads a single business string from JSON, empty when the key is absent.
 */
package unnamed;

import org.json.JSONObject;

public final class FingerprintParams implements JsParams {

    public String business;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.business = json.optString("business");
    }
}
