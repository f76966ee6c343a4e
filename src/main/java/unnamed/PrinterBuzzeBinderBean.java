/*
 * Stores a printer buzzer setting as an int where 2 means on. It defaults to 2, so a new bean
 * reports on.
 */
package unnamed;

public class PrinterBuzzeBinderBean {

    private int buzze = 2;

    public int getBuzze() {
        return buzze;
    }

    public void setBuzze(int buzze) {
        this.buzze = buzze;
    }

    public boolean isBuzzeOn() {
        return buzze == 2;
    }

    @Override
    public String toString() {
        return "PrinterBuzzeBinderBean{" +
                "buzze=" + buzze +
                '}';
    }
}
