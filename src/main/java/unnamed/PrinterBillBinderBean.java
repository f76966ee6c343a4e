/*
 * Holds a printer's bill list with choose-all and show-all flags, and derives the selection from
 * each bill's choose field. The derived values are the selected ids, the number selected and their
 * descriptions joined by semicolons. Each of them is recomputed from the current bills on every
 * call.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;

import java.util.ArrayList;
import java.util.List;

public class PrinterBillBinderBean {

    private List<PinterBillResp> bills;
    private boolean chooseAll = false;
    private boolean showAll = true;

    public List<PinterBillResp> getBills() {
        return bills;
    }

    public void setBills(List<PinterBillResp> bills) {
        this.bills = bills;
    }

    public boolean isChooseAll() {
        return chooseAll;
    }

    public void setChooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public ArrayList<Integer> getSelectedBillIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(bills)){
            for (PinterBillResp bill : bills) {
                if (bill.choose) {
                    ids.add(bill.billId);
                }
            }
        }
        return ids;
    }

    public int getSelectedCount() {
        int count = 0;
        if (bills != null) {
            for (PinterBillResp bill : bills) {
                if (bill.choose) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Every selected description is followed by ';', including the last, and a null list gives an
     * empty string. Example: two chosen bills "A" and "B" give "A;B;".
     */
    public String getSelectedDescs() {
        if (bills != null) {
            StringBuffer sb = new StringBuffer();

            for (PinterBillResp bill : bills) {
                if (bill.choose) {
                    sb.append(bill.billDesc).append(';');
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "PrinterBillBinderBean{" +
                "billsTo=" + bills +
                ", chooseAll=" + chooseAll +
                '}';
    }
}
