/*
 * Lists dish attributes with their joined values and per-row edit and delete buttons. Each bind
 * attaches click lambdas that forward to the edit and delete listeners given at construction. Both
 * lambdas pass the holder's adapter position read at click time, so they keep working after rows
 * move.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class DishAttrListAdapter extends BaseQuickAdapter<DishAttrV2TO, BaseViewHolder> {

    /**
     * Both listeners are called without null checks, so callers must supply non-null instances.
     */
    OnItemEditListener mOnItemEditListener;
    OnItemDeleteListener mOnItemDeleteListener;

    public DishAttrListAdapter(List<DishAttrV2TO> data, OnItemEditListener editListener, OnItemDeleteListener deleteListener) {
        super(R.layout.dish_attr_list_item, data);
        mOnItemEditListener = editListener;
        mOnItemDeleteListener = deleteListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DishAttrV2TO item) {
        helper.setText(R.id.attr_name, item.name)
                .setText(R.id.attr_value, getTag(item.values))
                .setOnClickListener(R.id.attr_edit, v -> {
                    // Passes the item captured at bind time together with the position read when
                    // the click happens.
                    mOnItemEditListener.onItemEdit(helper.getAdapterPosition(), item);
                })
                .setOnClickListener(R.id.attr_delete, v -> {
                    // The delete callback receives only the position; the receiver must look up or
                    // remove the item itself.
                    mOnItemDeleteListener.onItemDelete(helper.getAdapterPosition());
                });
    }

    /**
     * Same join as the row text: values before the last are joined with " / " and nulls are
     * skipped. For example, red and blue give "red / blue".
     */
    private String getTag(List<DishAttrValueV2TO> values) {
        if (values == null) {
            return "";
        }
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < values.size() - 1; i++) {
            if (values.get(i) != null) {
                tag.append(values.get(i).value);
                tag.append(" / ");
            }
        }
        if (!CollectionUtils.isEmpty(values)) {
            tag.append(values.get(values.size() - 1).value);
        }

        return tag.toString();
    }

    public interface OnItemEditListener {
        void onItemEdit(int position, DishAttrV2TO data);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
