/*
 * Holds either a text value or an enabled flag, chosen by constructor.
 */
package unnamed;

public class StringBinderBean {
    public String text;
    public boolean enabled;

    public StringBinderBean(String name) {
        this.text = name;
    }

    public StringBinderBean(boolean enabled) {
        this.enabled = enabled;
    }
}
