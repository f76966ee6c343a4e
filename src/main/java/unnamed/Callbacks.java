/*
 * Holds a single-method callback interface that delivers one string result.
 */
package unnamed;

public class Callbacks {
    public interface StringCallback {
        void onResult(String string);
    }
}
