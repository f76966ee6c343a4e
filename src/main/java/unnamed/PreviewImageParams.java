/*
 * Reads the urls and current strings of an image preview request; urls is one string, so a JSON
 * array arrives as its text.
 */
package unnamed;

import org.json.JSONObject;

public final class PreviewImageParams implements JsParams {

    public String urls;
    public String current;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.urls = json.optString("urls");
        this.current = json.optString("current");
    }
}
