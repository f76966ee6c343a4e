/*
 * The default only logs the method name at debug level and ignores params; a subclass may override
 * it.
 */
package unnamed;

/**
 * Sends an event of a developer-tools domain; with no tools attached to the app, it goes to the log.
 */
public class DevToolsNotifier {

    protected void sendNotification(String method, Object params) {
        DevLogger.debug("DevTools", "notification " + method);
    }
}
