/*
 * Immutable pair of an envelope string and a body string, with a helper that parses the body as a
 * JSON object.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class Letter {

    public final String envelope;
    public final String body;

    public Letter(String envelope, String body) {
        this.envelope = envelope;
        this.body = body;
    }

    public String getEnvelope() {
        return this.envelope;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Returns null when the body is null or empty. It also returns null when the body is not valid
     * JSON, because the parse exception is caught and passed to com.alipay.sdk.util.g.a.
     */
    public JSONObject parseBody() {
        JSONObject bodyJson = null;
        if (!TextUtils.isEmpty(this.body)) {
            try {
                bodyJson = new JSONObject(this.body);
            }
            catch (Exception e) {
                com.alipay.sdk.util.g.a(e);
            }
        }
        return bodyJson;
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", this.envelope, this.body);
    }
}
