/*
 * Reports push events to a statistics client: a message received, a notice received, and an
 * acknowledgement. Each public method returns early when no device info is configured. Otherwise
 * it builds the common payload with buildPayload, adds event fields, and sends it with a fresh
 * random UUID, an app key and a channel key. The tech-portal flag on PushManager's config selects
 * the client and both keys. Any exception is caught and its message is passed to
 * LogDispatcher.monitor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.sankuai.ng.common.log.LogDispatcher;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushStatistics {

  public static void sendMessage(String uniqueId, String pushContent, int msgType) {
    try {
      if (PushManager.getInstance().getConfig().getDeviceInfo() == null) {
        return;
      }

      // Fields added after buildPayload sit at the top level, next to the nested "data" string, so
      // they do not appear inside that JSON.
      HashMap<String, Object> params = buildPayload(uniqueId);

      params.put("type", "EVENT_PUSH");
      params.put("action", "APP_RECV");
      params.put("message", pushContent);
      params.put("business_type", msgType);

      PushClient sender = getSender();
      sender.send(UUID.randomUUID().toString(), getAppKey(), getChannelKey(), params);
    } catch (Exception e) {
      LogDispatcher.monitor(e.getMessage());
    }
  }

  /**
   * Builds the same payload as sendMessage except that type is NOTICE_PUSH.
   */
  public static void sendNotice(String uniqueId, String pushContent, int msgType) {
    try {

      if (PushManager.getInstance().getConfig().getDeviceInfo() == null) {
        return;
      }

      HashMap<String, Object> params = buildPayload(uniqueId);

      params.put("type", "NOTICE_PUSH");
      params.put("action", "APP_RECV");
      params.put("message", pushContent);
      params.put("business_type", msgType);

      PushClient sender = getSender();
      sender.send(UUID.randomUUID().toString(), getAppKey(), getChannelKey(), params);
    } catch (Exception e) {
      LogDispatcher.monitor(e.getMessage());
    }
  }

  public static void sendAck(String uniqueId) {
    try {
      if (PushManager.getInstance().getConfig().getDeviceInfo() == null) {
        return;
      }

      HashMap<String, Object> params = buildPayload(uniqueId);

      params.put("action", "APP_ACK");
      // custom is the JSON of the payload as it stands after action is added. It repeats online,
      // unique_key, poi_id, acct_id, ntp_time, the nested data string and action, but not itself.
      // Unlike the other two senders, no type field is set.
      params.put("custom", toJson(params));

      PushClient sender = getSender();
      sender.send(UUID.randomUUID().toString(), getAppKey(), getChannelKey(), params);
    } catch (Exception e) {
      LogDispatcher.monitor("xpush::XPushStatisticsUtils", e.getMessage());
    }
  }

  /**
   * Serializes the map one entry at a time. On a JSONException the stack trace is printed and an
   * empty string is returned instead of throwing, while an empty map gives "{}".
   */
  private static String toJson(HashMap<String, Object> params) {
    JSONObject jsonObject = null;
    String commonJson = "";
    try {
      jsonObject = new JSONObject();
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
      commonJson = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return commonJson;
  }

  /**
   * In tech-portal mode the client registered as "techportal" is used; otherwise the default
   * client is used.
   */
  private static PushClient getSender() {
    return PushManager.getInstance().getConfig().isTechPortal() ?
        ClientFactory.getInstance().getClient("techportal") :
        ClientFactory.getInstance().getDefaultClient();
  }

  /**
   * Fixed key chosen by the same tech-portal flag as getSender, so the client, app key and channel
   * key always switch together.
   */
  private static String getAppKey() {
    return PushManager.getInstance().getConfig().isTechPortal() ?
        "techportal_uz5b0l3n" :
        "b_hrdh58xx";
  }

  private static String getChannelKey() {
    return PushManager.getInstance().getConfig().isTechPortal() ?
        "c_techportal_voergj6j" :
        "c_9rli6h97";
  }

  /**
   * Builds a two-level payload. Device fields go into the returned map, while identity and tunnel
   * fields are serialized by toJson into a single string stored under "data". getDeviceInfo is
   * read again on each line and relies on the caller's earlier null check.
   */
  private static HashMap<String, Object> buildPayload(String uniqueId) {
    HashMap<String, Object> params = new HashMap<>();

    HashMap<String, Object> data = new HashMap<>();

    if (PushManager.getInstance().getConfig().isTechPortal()) {
      data.put("online", false);
    }
    // The unique key concatenates uniqueId and the device UUID; for example "42" and "abc" give
    // "42abc".
    data.put("unique_key", uniqueId + PushManager.getInstance().getConfig().getDeviceInfo().getDeviceUuid());
    data.put("poi_id", PushManager.getInstance().getConfig().getDeviceInfo().getPoiId());
    data.put("acct_id", PushManager.getInstance().getConfig().getDeviceInfo().getAcctId());
    data.put("ntp_time", PushManager.getInstance().getConfig().getDeviceInfo().getNtpTime());

    params.put("unique_id", uniqueId);
    params.put("code", 0);
    params.put("device_uuid", PushManager.getInstance().getConfig().getDeviceInfo().getDeviceUuid());
    params.put("app_code", PushManager.getInstance().getConfig().getAppInfo().getAppCode());
    params.put("token", PushManager.getInstance().getTunnel().getToken());
    params.put("push_platform", PushManager.getInstance().getTunnel().getPushPlatform());
    data.put("data", toJson(params));
    return data;
  }

}
