/*
 * A mutable request record. Each constructor sets type plus one payload: short ids, a sku list
 * with an index, text, text with a count, or an attribute list. Fields that the chosen constructor
 * does not set stay null or 0, so a reader has to choose the payload by type.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.SpuAttrTO;

import java.util.List;

public class DishUpdateRequest {
    public int type;
    public int index;
    public int count;
    public String text;
    public List<Short> shortIds;
    public List<DishSkuBean> skuList;
    public List<SpuAttrTO> attrList;

    public DishUpdateRequest(List<Short> shortIds, int type) {
        this.type = type;
        this.shortIds = shortIds;
    }

    public DishUpdateRequest(int type, List<DishSkuBean> skuList, int index) {
        this.type = type;
        this.skuList = skuList;
        this.index = index;
    }

    public DishUpdateRequest(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public DishUpdateRequest(int type, String text, int count) {
        this.type = type;
        this.text = text;
        this.count = count;
    }

    public DishUpdateRequest(int type, List<SpuAttrTO> attrList) {
        this.type = type;
        this.attrList = attrList;
    }
}
