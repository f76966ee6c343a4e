/*
 * Holds one process-wide mutable long counter that starts at zero and has no synchronization.
 */
package unnamed;

public class CounterHolder {

    public static long counter = 0;

}
