/*
 * Single boolean callback; implementers define which condition check tests.
 */
package unnamed;

public interface ConditionChecker {
    boolean check();
}
