/*
 * Gson target for an incoming push payload. It is generic in the types of data and extra, so one
 * class can read payloads whose data arrives either as a string or as an object. Only Gson fills
 * the fields, since there are no setters, and PushExtraMessage copies them into its fixed-type
 * form.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class GenericPushMessage<T, V> {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("url")
    private String url;

    @SerializedName("uniqueId")
    private String uniqueId;

    /**
     * This default of -1 survives when the payload omits msgPushType, and it routes the message to
     * the raw-error path in MessageProcessor.
     */
    @SerializedName("msgPushType")
    private int msgPushType = -1;

    @SerializedName("businessType")
    private String businessType;

    @SerializedName("data")
    private T data;

    @SerializedName("extra")
    private V extra;

    /**
     * This field has no SerializedName, but Gson still reads a handled key if the payload has one,
     * because it maps every non-transient field by name.
     */
    private boolean handled = false;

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

    public T getData() {
        return data;
    }

    public V getExtra() {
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
