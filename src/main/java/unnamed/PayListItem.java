/*
 * Pairs a payment bean with an integer index, both public and mutable.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;

public class PayListItem {
    public PayListItem(int index, PayListBean item) {
        this.index = index;
        this.item = item;
    }

    public int index;
    public PayListBean item;
}
