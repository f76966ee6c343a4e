/*
 * A mutable box for one int count, set through the constructor.
 */
package unnamed;

public class CountHolder {
    public int count;
    public CountHolder(int count) { this.count = count; }
}
