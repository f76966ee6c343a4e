/*
 * Holds an int merge mode that defaults to 2; isCombined is true only for 2, so any other value,
 * such as 1, means not combined.
 */
package unnamed;

public class PrinterMergeDishBinderBean {

    private int combineMode = 2;

    public PrinterMergeDishBinderBean() {
    }

    public int getCombineMode() {
        return combineMode;
    }

    public void setCombineMode(int isCombine) {
        this.combineMode = isCombine;
    }

    public boolean isCombined() {
        return combineMode == 2;
    }

    @Override
    public String toString() {
        return "PrinterMergeDishBinderBean{" +
                "isCombine=" + combineMode +
                '}';
    }
}
