/*
 * A selectable category of SKUs, exposed through SelectableGroup. The category name is the group
 * label and also the only identity: equals and hashCode use nothing else. The selection flag lives
 * in mIsselect and is read and written through isSelect and setSelect.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class MappedWaiMaiSkusBean implements SelectableGroup {
    public boolean mIsselect;
    public String waiMaiCateName;
    public List<WhetherMappedWaiMaiSkusBean> waiMaiDishSkus;

    @Override
    public String getParentName() {
        return this.waiMaiCateName;
    }

    /**
     * Always 0 and not part of SelectableGroup.
     */
    public int getParentId() {
        return 0;
    }

    @Override
    public int getSubListSize() {
        // A null SKU list counts as size 0, although getSubList still returns null.
        return this.waiMaiDishSkus != null ? this.waiMaiDishSkus.size() : 0;
    }

    @Override
    public List getSubList() {
        return this.waiMaiDishSkus;
    }

    @Override
    public void setSelect(boolean select) {
        this.mIsselect = select;
    }

    @Override
    public boolean isSelect() {
        return this.mIsselect;
    }

    /**
     * Two groups with the same category name are equal even when their SKU lists or selection
     * flags differ. Two groups whose names are both null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matches the exact class, so an instance of a subclass never equals a plain instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MappedWaiMaiSkusBean mappedWaiMaiSkusBean = (MappedWaiMaiSkusBean) o;
        if (this.waiMaiCateName != null) {
            return this.waiMaiCateName.equals(mappedWaiMaiSkusBean.waiMaiCateName);
        }
        if (mappedWaiMaiSkusBean.waiMaiCateName != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, which keeps it consistent with equals; a null name hashes to 0.
        return this.waiMaiCateName != null ? this.waiMaiCateName.hashCode() : 0;
    }
}
