// Stand-in for the analytics SDK's client factory. The analytics service can't be reached, so each
// client writes its events to the monitor log, tagged with the client's name.
package unnamed;

import com.sankuai.ng.common.log.LogDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientFactory {

    private static final ClientFactory INSTANCE = new ClientFactory();
    private static final String DEFAULT = "default";

    private final Map<String, PushClient> clients = new ConcurrentHashMap<>();

    private ClientFactory() {
    }

    public static ClientFactory getInstance() {
        return INSTANCE;
    }

    public PushClient getDefaultClient() {
        return getClient(DEFAULT);
    }

    public PushClient getClient(String name) {
        return clients.computeIfAbsent(name, key -> (eventId, appKey, channelKey, params) ->
                LogDispatcher.monitor("statistics::" + key,
                        eventId + " " + appKey + " " + channelKey + " " + params));
    }
}
