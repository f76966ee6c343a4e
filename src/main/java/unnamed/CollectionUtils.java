/*
 * Null-safe emptiness test for lists, where null counts as empty.
 */
package unnamed;

import java.util.List;

public final class CollectionUtils {
    public static <T> boolean isEmpty(List<T> items) {
        return items == null || items.isEmpty();

    }

}
