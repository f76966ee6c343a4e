/*
 * A mutable box for one int position, set through the constructor.
 */
package unnamed;

public class PositionHolder {
    public int position;
    public PositionHolder(int position) { this.position = position; }
}
