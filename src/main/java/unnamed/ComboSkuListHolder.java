/*
 * Wraps a list of ComboSkuTO and keeps the reference it is given.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;

import java.util.List;

public class ComboSkuListHolder {
    public List<ComboSkuTO> skus;

    public ComboSkuListHolder(List<ComboSkuTO> skus) { this.skus = skus; }
}
