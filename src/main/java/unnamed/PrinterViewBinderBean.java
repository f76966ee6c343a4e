/*
 * Pairs an Android view with a printer response, both set by the constructor as public fields.
 */
package unnamed;

import android.view.View;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;

public class PrinterViewBinderBean {
    public View view;
    public PinterResp response;

    public PrinterViewBinderBean(View view, PinterResp response) {
        this.response = response;
        this.view = view;
    }
}
