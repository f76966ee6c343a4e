/*
 * Base for list entries whose item type sets their grid width. Type 3 spans one column and any
 * other type spans four. Subclasses receive their payload through setData.
 */
package unnamed;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;

public abstract class BaseMultiItem<T> implements MultiItemEntity {

    int itemType = 3;

    public BaseMultiItem( int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public abstract void setData(T data);

    public int spanSize() {
        return itemType == 3 ? 1 : 4;
    }
}
