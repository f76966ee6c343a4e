/*
 * A mutable box for one int quantity, set through the constructor.
 */
package unnamed;

public class QuantityHolder {
    public int quantity;

    public QuantityHolder(int quantity) { this.quantity = quantity; }
}
