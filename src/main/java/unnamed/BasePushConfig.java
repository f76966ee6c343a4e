package unnamed;

/**
 * Default config: new default handlers on each call, no network config (so no network is
 * registered) and no device info (so no push statistics are sent).
 */
public abstract class BasePushConfig implements PushConfig {

    @Override
    public PullMsgHandler getPullMsgHandler() {
        return new DefaultPullMsgHandler();
    }

    @Override
    public BindTokenHandler getBindTokenHandler() {
        return new DefaultBindTokenHandler();
    }

    @Override
    public com.sankuai.ng.common.network.ServiceFactory getNetworkConfig() {
        return null;
    }

    /**
     * No device info, so no push statistics are sent.
     */
    @Override
    public StatisticsDevice getDeviceInfo() {
        return null;
    }

    @Override
    public StatisticsApp getAppInfo() {
        return null;
    }

    @Override
    public boolean isTechPortal() {
        return false;
    }
}
