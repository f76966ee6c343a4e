/*
 * A mutable box for one String name, set through the constructor.
 */
package unnamed;

public class NameHolder {
    public String name;
    public NameHolder(String name) { this.name = name; }
}
