/*
 * Models a two-level expandable list: a group row with id, name and modify time holds child rows,
 * and each child can point back to its group and carry a choose flag.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.AbstractExpandableItem;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;

public class AssortExpandableItem extends AbstractExpandableItem<AssortExpandableItem.AssortChildItem> implements MultiItemEntity {

    public Integer itemId;
    public String itemName;
    public long modifyTime;

    @Override
    public int getItemType() {
        // Type 0 marks group rows so a multi-type adapter can tell them from children, which
        // return 1.
        return 0;
    }

    @Override
    public int getLevel() {
        // Groups sit at level 0, the top of the expansion tree.
        return 0;
    }

    public static class AssortChildItem implements MultiItemEntity {

        public Integer childId;
        public String childName;
        public boolean choose;

        /**
         * Set through setParent so a child can reach its group's fields.
         */
        public AssortExpandableItem parent;

        public void setParent(AssortExpandableItem parent) {
            this.parent = parent;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

}
