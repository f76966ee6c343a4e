/*
 * Base holder for one mutable String value, extended by AltTextHolder and DefaultTextHolder.
 */
package unnamed;

public class TextHolder {
    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
