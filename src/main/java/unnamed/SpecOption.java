/*
 * Option record with two constructors, label with count or code with enabled; fields the chosen
 * constructor does not set keep Java defaults.
 */
package unnamed;

public class SpecOption {

    public String label;
    public int count;
    public int code;
    public boolean enabled;

    public SpecOption(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public SpecOption(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }
}
