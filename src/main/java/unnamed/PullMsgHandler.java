/*
 * Acknowledges received message ids and reports the outcome to a callback.
 */
package unnamed;

import java.util.List;

public interface PullMsgHandler {
    void ackMessages(List<String> uniqueIds, AckCallback callback);
}
