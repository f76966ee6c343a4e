/*
 * A single abstract method, so a lambda or method reference can stand in for it.
 */
package unnamed;

/**
 * An action of a verification screen to run, such as pressing its next button.
 */
public interface ActionCallback {
    void onAction();
}
