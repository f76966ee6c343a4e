/*
 * Single-method sink for push statistics; each call sends one event with its keys and parameters.
 */
package unnamed;

import java.util.Map;

/**
 * Sends one push statistics event to an analytics channel.
 */
public interface PushClient {
    void send(String eventId, String appKey, String channelKey, Map<String, Object> params);
}
