/*
 * Reads the options of an image download request from JSON. Each field defaults to 0 or an empty
 * string when its key is absent, and a null object changes nothing.
 */
package unnamed;

import org.json.JSONObject;

public final class DownloadImageParams implements JsParams {

    public int maxHeight;
    public int maxWidth;
    public int quality;
    public String imageFormat;
    public int type;
    public String imageUrl;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.maxHeight = json.optInt("maxHeight");
        this.maxWidth = json.optInt("maxWidth");
        this.quality = json.optInt("quality");
        this.imageFormat = json.optString("imageFormat");
        this.type = json.optInt("type");
        this.imageUrl = json.optString("imageUrl");
    }
}
