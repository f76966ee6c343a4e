/*
 * Carries a list of bill responses with a default-selected flag, or only a select-all flag; each
 * constructor fills just its own fields.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;

import java.util.List;

public class BillBinderBean {
    public List<PinterBillResp> bills;
    public boolean selectAll;
    public boolean defaultSelected;

    public BillBinderBean(List<PinterBillResp> bills, boolean selected) {
        this.bills = bills;
        this.defaultSelected = selected;
    }

    public BillBinderBean(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
