/*
 * Gson-mapped push message. Each field binds to the JSON key named in its SerializedName, and
 * several keys differ in case from their field names, such as "appname" and "groupid".
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class SmdPushRawMessage {
  @SerializedName("appname")
  private String appName;
  @SerializedName("channel")
  private int channel;
  @SerializedName("expired")
  private long expired;
  @SerializedName("groupid")
  private String groupId;
  @SerializedName("passthrough")
  private int passThrough;
  @SerializedName("pushMsgId")
  private String pushMsgId;
  @SerializedName("pushToken")
  private String pushToken;
  @SerializedName("sdkVersion")
  private String sdkVersion;
  @SerializedName("sound")
  private int sound;
  @SerializedName("pushChannel")
  private int pushChannel;
  /**
   * Kept as a raw JsonElement, so extra binds an object, array or primitive without a fixed class.
   */
  @SerializedName("extra")
  private JsonElement extra;

  public JsonElement getExtra() {
    return extra;
  }

  /**
   * Only extra has a getter; the other fields show up here, pushToken included, so any log of this
   * string carries the token.
   */
  @Override
  public String toString() {
    return "SmdPushRawMessage{" +
        "appName='" + appName + '\'' +
        ", channel=" + channel +
        ", expired=" + expired +
        ", groupId='" + groupId + '\'' +
        ", passThrough=" + passThrough +
        ", pushMsgId='" + pushMsgId + '\'' +
        ", pushToken='" + pushToken + '\'' +
        ", sdkVersion='" + sdkVersion + '\'' +
        ", sound=" + sound +
        ", pushChannel=" + pushChannel +
        ", extra=" + extra +
        '}';
  }
}
