/*
 * Single-method callback interface that hands a result of type T back.
 */
package unnamed;

public interface ResultCallback<T> {
    public void onResult(T result);
}
