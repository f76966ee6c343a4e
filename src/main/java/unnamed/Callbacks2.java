/*
 * Declares an empty interface that nests a second empty interface, with no methods.
 */
package unnamed;

public interface Callbacks2 {

    interface Callback2 {
    }
}
