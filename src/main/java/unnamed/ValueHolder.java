/*
 * Declares an item with a typed value, a title and an int type.
 */
package unnamed;

public interface ValueHolder<T> {
    public T getValue();

    public String getTitle();

    public int getType();
}
