/*
 * Holds whether the optional settings rows are expanded; FullPrinterConfig reads it to decide
 * whether those rows go into the visible list or stay hidden.
 */
package unnamed;

public class PrinterMoreBinderBean {

    private boolean expandMore;

    public PrinterMoreBinderBean() {
    }

    public boolean isExpandMore() {
        return expandMore;
    }

    public void setExpandMore(boolean expand) {
        this.expandMore = expand;
    }

    @Override
    public String toString() {
        return "PrinterMoreBinderBean{" +
                "expandMoreItem=" + expandMore +
                '}';
    }

}
