/*
 * Reads the localId string of a voice playback request from JSON, empty when absent.
 */
package unnamed;

import org.json.JSONObject;

public final class VoiceParams implements JsParams {

    public String localId; // 音频id

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.localId = json.optString("localId");
    }
}
