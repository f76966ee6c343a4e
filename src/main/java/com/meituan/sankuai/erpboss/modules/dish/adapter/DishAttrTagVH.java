/*
 * A view holder for one editable attribute value. Its attached text watcher writes the trimmed
 * text of the EditText into the DishAttrValueV2TO at the position last given through setPosition.
 * The watcher is created and attached once per holder, so the binding code must call setPosition
 * on each bind for edits to land on the right item.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;

import java.util.List;

import unnamed.CollectionUtils;

/**
 * 编辑属性中 每个详细属性值对应的ViewHolder。
 */
public class DishAttrTagVH extends BaseViewHolder {

    public EditText mEditText;
    /**
     * Public so that the binding code can reach it and update its position.
     */
    public DishAttrTagTextWatcher mDishAttrTagTextWatcher;

    public DishAttrTagVH(View itemView) {
        super(itemView);
        mEditText = getView(R.id.add_dish_tag_edittext);
        mDishAttrTagTextWatcher = new DishAttrTagTextWatcher();
        mEditText.addTextChangedListener(mDishAttrTagTextWatcher);
    }

    /**
     * 将输入的文字写回当前位置对应的属性值。
     */
    public class DishAttrTagTextWatcher implements TextWatcher {
        /**
         * Index into the adapter's data list. It defaults to 0 until setPosition is called.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the data from the adapter held by this view holder and skips an empty list.
            List data = adapter.getData();
            if (CollectionUtils.isEmpty(data)) {
                return;
            }
            // Casts the element to DishAttrValueV2TO, so the list must hold only such values.
            DishAttrValueV2TO dishAttrValueV2TO = (DishAttrValueV2TO) data.get(position);
            // Stored trimmed, so "  spicy " becomes "spicy". This runs on every change, including
            // text set from code.
            dishAttrValueV2TO.value = s.toString().trim();
        }
    }
}
