/*
 * Fixed-type form of a push message, used by the dispatcher queue, the handlers and the
 * statistics. Built from a GenericPushMessage, it turns data given as a string or an object into a
 * PushDataMsg, and an extra given as a string or a JsonObject into a string. Later code therefore
 * never branches on tunnel type. Gson also serialises the whole object as the msgPushJson handed
 * to data handlers.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sankuai.ng.commonutils.GsonUtils;

public final class PushExtraMessage {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("url")
    private String url;

    @SerializedName("uniqueId")
    private String uniqueId;

    @SerializedName("msgPushType")
    private int msgPushType = -1;

    @SerializedName("businessType")
    private String businessType;

    @SerializedName("data")
    private PushDataMsg data;

    @SerializedName("extra")
    private String extra;

    private boolean handled = false;

    /**
     * Keeps data non-null when the object is built without a source message.
     */
    public PushExtraMessage() {
        data = new PushDataMsg();
    }

    public PushExtraMessage(GenericPushMessage genericPushMessage) {
        title = genericPushMessage.getTitle();
        url = genericPushMessage.getUrl();
        handled = genericPushMessage.isHandled();
        content = genericPushMessage.getContent();
        uniqueId = genericPushMessage.getUniqueId();
        msgPushType = genericPushMessage.getMsgPushType();
        businessType = genericPushMessage.getBusinessType();
        // Missing data becomes an empty PushDataMsg, so getData() is non-null for callers.
        if (genericPushMessage.getData() == null) {
            data = new PushDataMsg();
        } else if (genericPushMessage.getData() instanceof PushDataMsg) {
            data = (PushDataMsg) genericPushMessage.getData();
        } else {
            // Any other data, such as the String form from tunnel type 1, is reparsed from its
            // text as JSON. If that text is not a valid PushDataMsg and the parse throws,
            // MessageProcessor falls back to the raw path.
            data = GsonUtils.fromJson(genericPushMessage.getData().toString(), PushDataMsg.class);
        }
        //兼容 extra 存在是 JsonObject 类型
        if (genericPushMessage.getExtra() == null) {
            extra = null;
        } else if (genericPushMessage.getExtra() instanceof JsonObject) {
            // A JsonObject extra is serialised back to JSON text; any other type uses toString,
            // which for a String is the value itself.
            extra = GsonUtils.toJson(genericPushMessage.getExtra());
        } else {
            extra = genericPushMessage.getExtra().toString();
        }

    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getMsgPushType() {
        return msgPushType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public PushDataMsg getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isHandled() {
        return handled;
    }

    @Override
    public String toString() {
        return "PushExtraMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", msgPushType=" + msgPushType +
                ", businessType='" + businessType + '\'' +
                ", data=" + data +
                ", extra=" + extra +
                ", isHandle=" + handled +
                '}';
    }
}
