/*
 * Callback that decides whether a media item at a given index is accepted for a given property.
 */
package unnamed;

public interface ItemFilter {
    boolean accept(int index, MediaItem item, int property);
}
