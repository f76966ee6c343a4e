/*
 * Describes the device: its platform, device id, timestamp and push type.
 */
package unnamed;

public interface DeviceConfig {
    int getPlatform();

    String getDeviceId();

    long getTimestamp();

    int getPushType();

}
