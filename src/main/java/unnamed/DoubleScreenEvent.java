/*
 * Carries one integer type code; QrCodeItemBinder posts it with type 2.
 */
package unnamed;

public class DoubleScreenEvent {
    public int type;

    public DoubleScreenEvent(int type) {
        this.type = type;
    }
}
