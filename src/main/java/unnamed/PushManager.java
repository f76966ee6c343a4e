/*
 * Singleton entry point that holds the push config and tunnel and wires up the rest of the module.
 * init must be called first, with non-null arguments. It picks the token and ack handlers (the
 * config's own or the defaults), registers the network factory and log printer, then initialises
 * the tunnel. The other methods read the stored config and tunnel without checks, so calling them
 * before init throws NullPointerException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PushManager {

    private PushConfig config;

    private PushTunnel tunnel;

    private BindTokenHandler bindTokenHandler;

    private PullMsgHandler pullMsgHandler;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Checked by MessageProcessor, which drops incoming messages while this is false.
     */
    private AtomicBoolean pushEnabled = new AtomicBoolean(true);

    private PushManager() {
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(PushConfig pushConfig, PushTunnel pushTunnel) {
        if (pushConfig == null || pushTunnel == null) {
            throw new IllegalArgumentException("push config or tunnel can not be null");
        }
        // A second init is ignored, and the first config and tunnel stay in place.
        if (initialized.get()) {
            PushLogger.debug("xpush::PushManager", "PushManager has been init");
            return;
        }
        this.config = pushConfig;
        this.tunnel = pushTunnel;
        // initHandlers runs first, so the log printer and network factory exist before tunnel.init
        // is called.
        initHandlers();
        initTunnel();
        initialized.compareAndSet(false, true);
    }

    private void initHandlers() {
        //检查注册设备的handler
        if (config.getBindTokenHandler() == null) {
            // The config's handler is fetched twice. BasePushConfig returns a new instance on each
            // call, so the stored handler is a different object from the one that was
            // null-checked.
            bindTokenHandler = new DefaultBindTokenHandler();
        } else {
            bindTokenHandler = config.getBindTokenHandler();
        }

        //确认收到消息的handler
        if (config.getPullMsgHandler() == null) {
            pullMsgHandler = new DefaultPullMsgHandler();
        } else {
            pullMsgHandler = config.getPullMsgHandler();
        }

        //网络库
        if (config.getNetworkConfig() != null) {
            RmsServices.registerNetwork(config.getNetworkConfig());
        }

        //初始化日志
        if (config.getLogPrinter() != null) {
            PushLogger.setPrinter(config.getLogPrinter());
        }
    }

    private void initTunnel() {
        tunnel.init();
    }

    public PushConfig getConfig() {
        return config;
    }

    public PushTunnel getTunnel() {
        return tunnel;
    }

    public String getToken() {
        return tunnel.getToken();
    }

    public PullMsgHandler getPullMsgHandler() {
        return pullMsgHandler;
    }

    public boolean isEnabled() {
        return pushEnabled.get();
    }

    public void bindToken() {
        // Skipped while logged out; getLoginChecker must not return null.
        if (!config.getLoginChecker().isLoggedIn()) {
            PushLogger.debug("xpush::PushManager", "bind token but not login");
            return;
        }
        bindTokenHandler.bindToken();
    }

    public void unbindToken() {
        if (!config.getLoginChecker().isLoggedIn()) {
            PushLogger.debug("xpush::PushManager", "unbind token but not login");
            return;
        }
        bindTokenHandler.unbindToken();
    }

    /**
     * A tunnel start failure is only logged, and the dispatcher is started anyway so queued
     * messages are still handled.
     */
    public void startPush() {
        try {
            tunnel.start();
        } catch (Exception e) {
            PushLogger.debug("xpush::PushManager", "startPush exception: " + e);
        }
        MsgDispatcher.getInstance().start();
    }

    public void stopPush() {
        tunnel.stop();
    }

    /**
     * Registrations go straight to MsgDispatcher, whose construction reads this config, so these
     * must be called after init.
     */
    public void registerMsgHandler(String businessType, MsgHandler handler) {
        MsgDispatcher.getInstance().registerMsgHandler(businessType, handler);
    }

    public void setErrorHandler(ErrorHandler2 errorHandler) {
        MsgDispatcher.getInstance().setErrorHandler(errorHandler);
    }

    public void setNotifyHandler(NotifyHandler notifyHandler) {
        MsgDispatcher.getInstance().setNotifyHandler(notifyHandler);
    }

    private static final class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }
}
