/*
 * Holds a print type code, 2 by default; isSinglePrint is true only for 1, and FullPrinterConfig
 * uses it to decide whether the combo switch row is shown.
 */
package unnamed;

public class PrinterDishSwitchBinderBean {
    private int printType = 2;

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public boolean isSinglePrint() {
        return printType == 1;
    }

    @Override
    public String toString() {
        return "PrinterDishSwitchBinderBean{" +
                "printType=" + printType +
                '}';
    }
}
