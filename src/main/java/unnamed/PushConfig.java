package unnamed;

/**
 * Host app settings read by PushManager, the dispatcher and the default handlers.
 */
public interface PushConfig {
    boolean isDebug();

    DeviceConfig getDeviceConfig();

    LoginChecker getLoginChecker();

    AppConfig3 getAppConfig();

    /**
     * When false, MsgDispatcher dispatches without checking MsgStore and sends no ack.
     */
    boolean isDedupEnabled();

    BindTokenHandler getBindTokenHandler();

    MsgStore getMsgStore();

    PushLogger.Printer2 getLogPrinter();

    PullMsgHandler getPullMsgHandler();

    com.sankuai.ng.common.network.d getNetworkConfig();
}
