/*
 * Static shortcuts forwarding a message, or a tag, key and value, to the LogDispatcher singleton.
 */
package unnamed;

public class LogUtils3 {

    public static void log(String message) {
        LogDispatcher.getInstance().log(message);
    }

    public static void log(String tag, String key, String value) {
        LogDispatcher.getInstance().log(tag, key, value);
    }
}
