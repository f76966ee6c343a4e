/*
 * Abstract view of connection state, server URL and retry count.
 */
package unnamed;

public abstract class PushInfoBase {

    public abstract boolean isConnected();

    public abstract String getServerUrl();

    public abstract int getRetryCount();

}
