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

    /**
     * Makes the push server's API services; null registers no network.
     */
    com.sankuai.ng.common.network.ServiceFactory getNetworkConfig();

    /**
     * Who the device is, for push statistics; null sends no statistics.
     */
    StatisticsDevice getDeviceInfo();

    StatisticsApp getAppInfo();

    /**
     * Statistics go to the tech-portal client instead of the default one.
     */
    boolean isTechPortal();

    /**
     * The device and account a push statistic is about.
     */
    interface StatisticsDevice {
        String getDeviceUuid();

        String getPoiId();

        String getAcctId();

        long getNtpTime();
    }

    interface StatisticsApp {
        String getAppCode();
    }
}
