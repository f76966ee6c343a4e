/*
 * Holds the fields of an authorization request read from JSON; absent keys give empty strings or
 * 0, and null input leaves every field unchanged.
 */
package unnamed;

import org.json.JSONObject;

public final class AuthParams implements JsParams {

    public String url;
    public String scope;
    public int type;
    public String appKey;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.url = json.optString("url");
        this.scope = json.optString("scope");
        this.type = json.optInt("type");
        this.appKey = json.optString("appKey");
    }
}
