/*
 * Receives the outcome of acknowledging a batch of message ids.
 */
package unnamed;

import java.util.List;

public interface AckCallback {
    void onAck(List<String> uniqueIds, boolean success);
}
