/*
 * Receives the fields of a type-2 notice message.
 */
package unnamed;

public interface NotifyHandler {
    @Deprecated
    void handle(String title, String content, String url, String extra, String businessType);
}
