/*
 * Carries the options of an image-picking request read from JSON. Absent keys leave numbers at 0,
 * ensureUpright false and strings empty, and a null object leaves every field untouched.
 */
package unnamed;

import org.json.JSONObject;

public final class ChooseImageParams implements JsParams {

    public int count;

    public boolean ensureUpright;
    public int height;
    public int maxHeight;
    public int maxWidth;
    public int quality;
    public String returnType;
    public String selectedPhotos;
    public String type;
    public int width;

    @Override
    public void fromJson(JSONObject json) {
        // Every key is read with an opt method, so a mistyped value is coerced or defaulted
        // instead of throwing.
        if (json == null) return;
        this.count = json.optInt("count");
        this.selectedPhotos = json.optString("selectedPhotos");
        this.type = json.optString("type");
        this.ensureUpright = json.optBoolean("ensureUpright");
        this.quality = json.optInt("quality");
        this.maxHeight = json.optInt("maxHeight");
        this.height = json.optInt("height");
        this.maxWidth = json.optInt("maxWidth");
        this.width = json.optInt("width");
        this.returnType = json.optString("returnType");
    }
}
