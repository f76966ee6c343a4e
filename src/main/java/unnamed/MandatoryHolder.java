/*
 * Simple mutable wrapper for one mandatory-dish DTO passed in at construction.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;

/**
 * 必要菜品数据
 */
public class MandatoryHolder {

    public MandatoryDto mandatory;

    public MandatoryHolder(MandatoryDto mandatory) {
        this.mandatory = mandatory;
    }

}
