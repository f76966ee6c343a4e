/*
 * A distinct TextHolder type for one string value; it adds no behaviour.
 */
package unnamed;

public class DefaultTextHolder extends TextHolder {
    public DefaultTextHolder(String value) {
        super(value);
    }
}
