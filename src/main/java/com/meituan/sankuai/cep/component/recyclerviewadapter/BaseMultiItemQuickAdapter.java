/*
 * Maps each item's type to a layout registered through addItemType. getDefItemViewType reports the
 * item's own type, and onCreateDefViewHolder inflates the layout registered for it, so types must
 * be registered before holders are created.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose items name their own layout through their item type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // A position with no item reports -0xff, which has no layout unless one is registered for
        // it.
        return item == null ? -0xff : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type that was never registered reads as 0 from the SparseIntArray.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
