/*
 * A mutable box for one int id, set through the constructor.
 */
package unnamed;

public class IdHolder {
    public int id;

    public IdHolder(int id) { this.id = id; }
}
