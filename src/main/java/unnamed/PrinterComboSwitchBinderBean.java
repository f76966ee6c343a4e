/*
 * Stores a printer combo switch as an int where 2 means on. It defaults to 0, so a new bean
 * reports off until it is set.
 */
package unnamed;

public class PrinterComboSwitchBinderBean {

    private int comboSwitch;

    public int getComboSwitch() {
        return comboSwitch;
    }

    public void setComboSwitch(int comboSwitch) {
        this.comboSwitch = comboSwitch;
    }

    public boolean isComboSwitchOn() {
        return comboSwitch == 2;
    }

    @Override
    public String toString() {
        return "PrinterComboSwitchBinderBean{" +
                "isComboSwitch=" + comboSwitch +
                '}';
    }
}
