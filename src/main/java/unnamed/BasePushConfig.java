package unnamed;

/**
 * Default config: new default handlers on each call and no network config, so no network is
 * registered.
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
    public com.sankuai.ng.common.network.d getNetworkConfig() {
        return null;
    }
}
