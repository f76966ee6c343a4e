/*
 * Gson model for a data message: an untyped header and a body that wraps one untyped data element,
 * which MsgDispatcher passes to handlers as text.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class PushDataMsg {

    @SerializedName("header")
    private JsonElement header;

    /**
     * Starts non-null, so getBody is non-null when the payload has no body key; an explicit null
     * in the JSON still replaces it.
     */
    @SerializedName("body")
    private BodyBean body = new BodyBean();

    public BodyBean getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PushDataMsg{" +
                "body=" + body +
                ", header=" + header +
                '}';
    }

    public class BodyBean {
        @SerializedName("data")
        private JsonElement data;

        public JsonElement getData() {
            return data;
        }

        @Override
        public String toString() {
            return "BodyBean{" +
                    "data=" + data +
                    '}';
        }
    }
}
