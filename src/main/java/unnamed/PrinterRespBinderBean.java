/*
 * Pairs a success flag with a printer response, both set by the constructor as public fields.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;

public class PrinterRespBinderBean {
    public boolean success;
    public PinterResp response;

    public PrinterRespBinderBean(boolean success, PinterResp response) {
        this.success = success;
        this.response = response;
    }
}
