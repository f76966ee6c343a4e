/*
 * Entry point for a raw push string coming from a tunnel. It parses the string, converts it to a
 * PushExtraMessage, and either queues it on MsgDispatcher or hands the raw text to the error
 * handler. Types 1 (data) and 2 (notice) are queued and reported to PushStatistics. Any other
 * type, and any exception during parsing, queueing or reporting, sends the raw text to
 * dispatchRaw. While push is disabled, messages are dropped with only a debug log.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.ng.commonutils.GsonUtils;

public final class MessageProcessor {

    public static void processMessage(String data, int tunnelType) {
        try {
            //判断是否开启
            if (!PushManager.getInstance().isEnabled()) {
                PushLogger.debug("MessageProcessor", "当前不处理消息:::" + data);
                return;
            }
            //通道类型为 1 时返回的数据是String类型，其他返回的是对象类型，所以需要两个不同泛型
            GenericPushMessage genericPushMessage = tunnelType == 1
                    ? (GenericPushMessage) GsonUtils.fromJson(data, new TypeToken<GenericPushMessage<String, String>>() {
                    }.getType())
                    : (GenericPushMessage) GsonUtils.fromJson(data, new TypeToken<GenericPushMessage<PushDataMsg, JsonObject>>() {
                    }.getType());
            final PushExtraMessage pushExtraMessage = new PushExtraMessage(genericPushMessage);
            switch (pushExtraMessage.getMsgPushType()) {
                case 1:
                    dispatchExtra(pushExtraMessage);
                    // businessType is a string, and a non-numeric value is reported as -1. The
                    // message is queued before statistics are sent, so if sending statistics
                    // throws, the same message is both queued and passed to dispatchRaw.
                    PushStatistics.sendMessage(pushExtraMessage.getUniqueId(),
                            GsonUtils.toJson(pushExtraMessage.getData()),
                            com.sankuai.ng.commonutils.NumberParser.parseIntOrDefault(pushExtraMessage.getBusinessType(), -1));
                    break;
                case 2:
                    dispatchExtra(pushExtraMessage);
                    PushStatistics.sendNotice(pushExtraMessage.getUniqueId(),
                            pushExtraMessage.getExtra(),
                            com.sankuai.ng.commonutils.NumberParser.parseIntOrDefault(pushExtraMessage.getBusinessType(), -1));
                    break;
                default:
                    dispatchRaw(data);
                    break;
            }
        } catch (Exception e) {
            PushLogger.infoThrowable("MessageProcessor", e);
            dispatchRaw(data);
        }
    }

    private static void dispatchExtra(PushExtraMessage msg) {
        MsgDispatcher.getInstance().enqueue(msg);
    }

    private static void dispatchRaw(String msg) {
        MsgDispatcher.getInstance().dispatchError(msg);
    }
}
