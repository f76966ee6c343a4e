/*
 * Singleton that delivers queued push messages to registered handlers and acknowledges them.
 * MessageProcessor enqueues onto a MsgHandleQueue, and its worker thread calls dispatch. dispatch
 * optionally deduplicates through the config's MsgStore, routes data messages to handlers keyed by
 * businessType and notices to the single notify handler, then acks through PushManager's
 * PullMsgHandler with this object as the callback. Construction reads PushManager's config, so
 * PushManager.init must run before first use.
 */
package unnamed;

import com.sankuai.ng.commonutils.GsonUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsgDispatcher implements AckCallback {

    /**
     * Keyed by businessType. Registering the same key again replaces the earlier handler, and the
     * handler under "-1" receives every data message.
     */
    private Map<String, MsgHandler> msgHandlers = new HashMap<>();

    private ErrorHandler2 errorHandler;

    private NotifyHandler notifyHandler;

    private MsgHandleQueue msgQueue;

    /**
     * Used only on the dedup path and in onAck.
     */
    private MsgStore msgStore;

    /**
     * Runs once, on the first getInstance call, and starts the queue's worker straight away.
     */
    private MsgDispatcher() {
        msgStore = PushManager.getInstance().getConfig().getMsgStore();
        start();
    }

    public static MsgDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public void registerMsgHandler(String businessType, MsgHandler handler) {
        msgHandlers.put(businessType, handler);
    }

    public void setErrorHandler(ErrorHandler2 errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setNotifyHandler(NotifyHandler notifyHandler) {
        this.notifyHandler = notifyHandler;
    }

    private MsgHandler getMsgHandler(String handlerType) {
        if (msgHandlers == null || msgHandlers.isEmpty()) {
            return null;
        }
        return msgHandlers.get(handlerType);
    }

    public void enqueue(PushExtraMessage message) {
        msgQueue.enqueue(message);
    }

    /**
     * Reuses the existing queue. MsgHandleQueue creates its worker only once, so repeated calls
     * from PushManager.startPush do not add threads.
     */
    public void start() {
        if (msgQueue == null) {
            msgQueue = new MsgHandleQueue();
        }
        msgQueue.start();
    }

    /**
     * Without dedup, the message is handled but never acked. With dedup, the stored status decides
     * the outcome. An unknown id or status 1 means handle, mark received and ack; status 2 means
     * ack only; status 3 means do nothing. Example: a redelivered id stored with status 2 is not
     * handled again but is acked once more.
     */
    void dispatch(PushExtraMessage msg) {
        if (!PushManager.getInstance().getConfig().isDedupEnabled()) {
            dispatchByType(msg);
            return;
        }
        List<String> ackedMessages = new ArrayList<>();
        while (true) {
            if (!msgStore.contains(msg.getUniqueId())) {
                dispatchByType(msg);
                msgStore.markReceived(msg.getUniqueId());
                ackedMessages.add(msg.getUniqueId());
                break;
            }
            int status = msgStore.getStatus(msg.getUniqueId());
            if (status == 1) {
                dispatchByType(msg);
                msgStore.markReceived(msg.getUniqueId());
                ackedMessages.add(msg.getUniqueId());
                break;
            } else if (status == 2) {
                ackedMessages.add(msg.getUniqueId());
                break;
            } else if (status == 3) {
                break;
            }
        }
        ackMessages(ackedMessages);
    }

    private void ackMessages(List<String> uniqueIds) {
        if (uniqueIds == null || uniqueIds.isEmpty()) {
            return;
        }
        // ACK
        PushManager.getInstance().getPullMsgHandler().ackMessages(uniqueIds, this);
    }

    private void dispatchByType(PushExtraMessage msg) {
        // Types other than 1 and 2 do nothing here; MessageProcessor already sends those to the
        // error path instead of queueing them.
        switch (msg.getMsgPushType()) {
            case 1:
                dispatchData(msg);
                break;
            case 2:
                dispatchNotify(msg);
                break;
            default:
                break;
        }
    }

    private void dispatchNotify(PushExtraMessage msg) {
        if (msg.isHandled()) {
            PushLogger.verbose("xpush::MsgDispatcher", msg.getUniqueId() + "dispatchNotifyMsg has been notify");
            return;
        }
        if (notifyHandler != null) {
            try {
                // A UniqueNotifyHandler also receives the message id, while a plain handler gets
                // only the five fields. A handler exception is logged and does not stop the ack.
                if (notifyHandler instanceof UniqueNotifyHandler) {
                    ((UniqueNotifyHandler) notifyHandler).handleWithUniqueId(msg.getTitle(),
                            msg.getContent(),
                            msg.getUrl(),
                            msg.getExtra(),
                            msg.getBusinessType(),
                            msg.getUniqueId());
                } else {
                    notifyHandler.handle(msg.getTitle(),
                            msg.getContent(),
                            msg.getUrl(),
                            msg.getExtra(),
                            msg.getBusinessType());
                }
            } catch (Exception e) {
                PushLogger.info("xpush::MsgDispatcher", "dispatchNotifyMsg error: " + e.getMessage());
            }
        } else {
            PushLogger.debug("xpush::MsgDispatcher", "not register notifyMsgHandler");
        }
    }

    private void dispatchData(PushExtraMessage msg) {
        // handled comes from the parsed payload, so a message marked handled is skipped here but
        // is still marked received and acked when dedup is on.
        if (msg.isHandled()) {
            PushLogger.verbose("xpush::MsgDispatcher", msg.getUniqueId() + "dispatchDataMsg has been notify");
            return;
        }
        if (msgHandlers == null || msgHandlers.isEmpty()) {
            PushLogger.info("xpush::MsgDispatcher", "dispatchDataMsg::msg handler is empty");
            return;
        }
        String handlerType = msg.getBusinessType();
        if (com.sankuai.ng.commonutils.EmptyUtils.isEmpty(handlerType)) {
            PushLogger.info("xpush::MsgDispatcher", "dispatchDataMsg::businessType is empty");
            return;
        }
        MsgHandler msgHandler = getMsgHandler(handlerType);
        MsgHandler allHandler = getMsgHandler("-1");
        if (msgHandler != null) {
            try {
                if (msgHandler instanceof UniqueMsgHandler) {
                    ((UniqueMsgHandler) msgHandler).handleWithUniqueId(msg.getData().getBody().getData().toString(),
                            GsonUtils.toJson(msg),
                            msg.getUniqueId());
                } else {
                    msgHandler.handle(msg.getData().getBody().getData().toString(),
                            GsonUtils.toJson(msg));
                }
            } catch (Exception e) {
                PushLogger.info("xpush::MsgDispatcher", "handler handle msg error: " + e.getMessage());
            }
        } else {
            PushLogger.verbose("xpush::MsgDispatcher", "no msg handler registered for businessType: " + handlerType);
        }
        // The catch-all handler under "-1" runs after the type-specific one, even when none
        // matched. If the message's businessType is itself "-1", the same handler is called twice.
        if (allHandler != null) {
            try {
                if (allHandler instanceof UniqueMsgHandler) {
                    ((UniqueMsgHandler) allHandler).handleWithUniqueId(msg.getData().getBody().getData().toString(),
                            GsonUtils.toJson(msg),
                            msg.getUniqueId());
                } else {
                    allHandler.handle(msg.getData().getBody().getData().toString(),
                            GsonUtils.toJson(msg));
                }
            } catch (Exception e) {
                PushLogger.info("xpush::MsgDispatcher", "handler handle all msg error: " + e.getMessage());
            }
        } else {
            PushLogger.verbose("xpush::MsgDispatcher", "no msg handler registered for businessType: BUSINESS_TYPE_ALL");
        }
    }

    /**
     * Handler exceptions are logged so they do not reach MessageProcessor.
     */
    void dispatchError(String msg) {
        if (errorHandler != null) {
            try {
                errorHandler.onError(msg);
            } catch (Exception e) {
                PushLogger.info("xpush::MsgDispatcher", "create error handler new instance error: " + e.getMessage());
            }
        } else {
            PushLogger.debug("xpush::MsgDispatcher", "no error handler registered, msg is: " + msg);
        }
    }

    @Override
    public void onAck(List<String> uniqueIds, boolean success) {
        // On success the ids are removed from the store and each one is reported as acked. On
        // failure they stay in the store with their status.
        if (success) {
            msgStore.removeAll(uniqueIds);
            for (String uniqueId : uniqueIds) {
                PushStatistics.sendAck(uniqueId);
            }
            PushLogger.verbose("xpush::MsgDispatcher", MessageFormat.format("ack messages succeed:{0}", uniqueIds));
        } else {
            PushLogger.verbose("xpush::MsgDispatcher", MessageFormat.format("ack messages failed: {0}", uniqueIds));
        }
    }

    /**
     * This holder class delays construction until the first getInstance call; JVM class
     * initialisation runs the constructor exactly once.
     */
    private static class InstanceHolder {
        private static final MsgDispatcher instance = new MsgDispatcher();
    }
}
