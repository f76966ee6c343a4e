/*
 * Maps target ids to Target objects that share the registry's single WebSocket and connected flag;
 * setWebSocket and setConnected must both be called before any message can go out. start and close
 * both empty the map, and close also marks the connection down.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

/**
 * The debug targets (the app service and its pages) the developer tools may talk to, by target
 * id, over one connection.
 */
public class DebugTargetRegistry {

    /**
     * One target: a message for it goes over the connection with its id.
     */
    public class Target {
        private final String id;

        Target(String id) {
            this.id = id;
        }

        public void sendMessage(String message) {
            // Messages are dropped silently while there is no socket or the connection is marked
            // down.
            if (webSocket != null && connected) {
                // Both fields are quoted as JSON strings: id "svc" with message {"a":1} gives
                // {"targetId":"svc","message":"{\"a\":1}"}.
                webSocket.send("{\"targetId\":" + org.json.JSONObject.quote(id) + ",\"message\":" + org.json.JSONObject.quote(message) + "}");
            }
        }
    }

    private final String appId;
    private final Map<String, Target> targets = new ConcurrentHashMap<>();
    private WebSocket webSocket;
    private volatile boolean connected;

    public DebugTargetRegistry(String appId) {
        this.appId = appId;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void start() {
        targets.clear();
    }

    public void close() {
        connected = false;
        targets.clear();
    }

    public void setAppServiceId(String appServiceId) {
        // A second call with the same id replaces the earlier Target.
        targets.put(appServiceId, new Target(appServiceId));
    }

    public boolean isTargetMissing(String targetId) {
        return !targets.containsKey(targetId);
    }

    public Target getTarget(String targetId) {
        return targets.get(targetId);
    }
}
