/*
 * Pairs a DishSpuBean with a selected flag, both held in public mutable fields.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

public class SpuSelection {
    public DishSpuBean spu;
    public boolean selected;

    public SpuSelection(DishSpuBean spu, boolean selected) {
        this.spu = spu;
        this.selected = selected;
    }
}
