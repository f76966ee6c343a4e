/*
 * Lets observers register through addObserver; Observer declares no methods.
 */
package unnamed;

public interface Subscribable {
    void addObserver(Observer observer);

    interface Observer {
    }
}
