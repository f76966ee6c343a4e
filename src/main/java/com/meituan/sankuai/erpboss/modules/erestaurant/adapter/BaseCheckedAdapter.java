/*
 * Keeps a single checked row in a list, tracked by adapter position in currentSelected; it starts
 * at 0, so the first row shows as checked before any tap. convert binds the row through the
 * subclass and checks the row whose position matches. It also sets a click handler that moves the
 * check and then forwards the click to the item listener.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckedAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private int currentSelected = 0;

    protected abstract void bind(K k, T t);

    protected abstract void checkItemView(K k, boolean isChecked);

    public BaseCheckedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the position; rows already on screen keep their look until they are rebound.
     */
    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public int getCurrentSelected() {
        return this.currentSelected;
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(final K helper, T item) {
        bind(helper, item);
        // Captured at bind time for the checked state; the click handler looks the position up again.
        final int position = helper.getAdapterPosition();
        boolean isChecked = position == this.currentSelected;
        checkItemView(helper, isChecked);
        helper.itemView.setOnClickListener(view -> {
            int clickedPosition = helper.getAdapterPosition();
            if (clickedPosition != this.currentSelected) {
                resetSelectedItem(helper);
            }
            BaseQuickAdapter.OnItemClickListener onItemClickListener = getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, helper.itemView, clickedPosition);
            }
        });
    }

    private void resetSelectedItem(K holder) {
        // With row 2 checked and row 5 tapped, row 2 is unchecked directly if its holder is on
        // screen; otherwise notifyItemChanged rebinds it unchecked later. Then row 5 becomes
        // current and is checked.
        BaseViewHolder lastHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(this.currentSelected);
        if (lastHolder != null) {
            checkItemView((K) lastHolder, false);
        } else {
            notifyItemChanged(this.currentSelected);
        }
        this.currentSelected = holder.getAdapterPosition();
        checkItemView(holder, true);
    }
}
