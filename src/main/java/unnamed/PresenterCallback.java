/*
 * One-method callback taking both the view and the value, so a lambda can deliver a result.
 */
package unnamed;

/**
 * Hands a request's result (or error) to the presenter's view.
 */
public interface PresenterCallback<View, T> {
    void call(View view, T value);
}
