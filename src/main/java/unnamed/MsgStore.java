/*
 * Tracks received message ids and a status for each id, used for dedup.
 */
package unnamed;

import java.util.List;

public interface MsgStore {

    void removeAll(List<String> uniqueIds);

    boolean contains(String uniqueId);

    int getStatus(String uniqueId);

    void markReceived(String uniqueId);
}
