/*
 * Supplies the app id, key and environment that token and ack requests send.
 */
package unnamed;

public interface AppConfig3 {

    int getAppId();

    String getAppKey();

    int getEnvironment();

}
