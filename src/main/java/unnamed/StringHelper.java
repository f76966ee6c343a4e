/*
 * Null and zero length both count as empty; a text made only of spaces does not.
 */
package unnamed;

/**
 * Text checks.
 */
public class StringHelper {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
