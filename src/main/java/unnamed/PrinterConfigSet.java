/*
 * A named set of printer configs, built either from a list of ids or from config objects.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;

import java.util.ArrayList;
import java.util.List;

public class PrinterConfigSet{

    public String name;
    public List<Long> ids;
    public List<PrinterConfigBaseData> printerConfigs;

    public PrinterConfigSet(String name, List<Long> ids) {
        this.name = name;
        this.ids = ids;
    }

    public PrinterConfigSet(List<PrinterConfigBaseData> printerConfigs, String name) {
        this.name = name;
        this.printerConfigs = printerConfigs;
    }

    /**
     * Returns ids as given. Otherwise it builds them once from each printerConfig's configId and
     * caches them in ids. It returns null when both lists are null.
     */
    public List<Long> getIds() {
        if (ids != null){
            return ids;
        }
        if (printerConfigs != null){
            ids = new ArrayList<>();
            for (PrinterConfigBaseData config : printerConfigs){
                ids.add(config.configId);
            }
        }
        return ids;
    }
}
