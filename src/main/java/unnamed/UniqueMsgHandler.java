package unnamed;

/**
 * 可以关联 msgId 的 MsgHandler
 */
public interface UniqueMsgHandler extends MsgHandler {

    /**
     * Called instead of handle when the handler implements this interface.
     */
    void handleWithUniqueId(String msg, String msgPushJson, String uniqueId);

}
