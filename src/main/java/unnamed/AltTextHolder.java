/*
 * A distinct TextHolder type for one string value; it adds no behaviour.
 */
package unnamed;

public class AltTextHolder extends TextHolder {
    public AltTextHolder(String value) {
        super(value);
    }
}
