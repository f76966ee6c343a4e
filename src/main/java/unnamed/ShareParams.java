/*
 * Reads the content of a share request from JSON. shareType and feed are numbers; the rest are
 * strings for text, link, image, extra data and mini-program details. Absent keys give 0 or empty
 * strings, and null input leaves every field unchanged.
 */
package unnamed;

import org.json.JSONObject;

public final class ShareParams implements JsParams {

    public int shareType;
    public String image;
    public String url;
    public int feed;
    public String desc;
    public String title;
    public String content;
    public String extra;
    public String miniProgramId;
    public String miniProgramPath;
    public String miniProgramImage;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.shareType = json.optInt("shareType");
        this.image = json.optString("image");
        this.url = json.optString("url");
        this.feed = json.optInt("feed");
        this.desc = json.optString("desc");
        this.title = json.optString("title");
        this.content = json.optString("content");
        this.extra = json.optString("extra");
        this.miniProgramId = json.optString("miniProgramId");
        this.miniProgramPath = json.optString("miniProgramPath");
        this.miniProgramImage = json.optString("miniProgramImage");
    }
}
