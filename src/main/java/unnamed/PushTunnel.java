package unnamed;

/**
 * A push transport that PushManager initialises, starts and stops.
 */
public interface PushTunnel {
    void init();

    int getRetryInterval();

    String getToken();

    int getTunnelType();

    void start();

    void stop();

    String getName();

    /**
     * The push service the token belongs to, as reported with each push statistic.
     */
    String getPushPlatform();
}
