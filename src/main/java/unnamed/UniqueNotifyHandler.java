/*
 * Notify handler variant that also receives the message's unique id.
 */
package unnamed;

/**
 * 可以关联 msgId 的NotifyHandler
 */
public interface UniqueNotifyHandler extends NotifyHandler {

    void handleWithUniqueId(String title, String content, String url, String extra, String businessType, String uniqueId);

}
