/*
 * Lists combo dishes with an editable amount field, a price and a delete button. Each holder owns
 * one TextWatcher that writes typed amounts into whichever ComboSkuTO is bound to it and then
 * notifies mOnAmountChangedListener. The delete button is registered as a child click for the
 * adapter's child-click handling.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

public class ComboDishListAdapter extends BaseQuickAdapter<ComboSkuTO, ComboDishListAdapter.ComboSkuViewHolder> {
    /**
     * May be null; the watcher checks before calling it.
     */
    OnAmountChangedListener mOnAmountChangedListener;

    public ComboDishListAdapter(OnAmountChangedListener onAmountChangedListener, List<ComboSkuTO> data) {
        super(R.layout.boss_combo_dish_item, data);
        mOnAmountChangedListener = onAmountChangedListener;
    }

    @Override
    protected ComboSkuViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected ComboSkuViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return super.createBaseViewHolder(parent, layoutResId);
    }

    @Override
    protected ComboSkuViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    @Override
    public ComboSkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ComboSkuViewHolder helper, ComboSkuTO item) {
        // The watcher reads this field when it fires, so rebinding a recycled holder points later
        // edits at the new item.
        helper.setComboSkuTO(item);
        // The watcher is detached while the count text is set and reattached at the end. Without
        // this, the programmatic setText would write the amount back into the item and fire
        // onAmountChanged during binding.
        helper.removeTextWatch();
        helper.setText(R.id.combo_dish_name, item.getDishSpuName());
        helper.setText(R.id.combo_dish_count, String.valueOf(item.getAmount()));
        helper.setText(R.id.combo_dish_price, "¥" + DecimalUtils.formatCentsToPrice(item.getSkuPrice()));
        helper.addOnClickListener(R.id.combo_dish_delete);
        helper.addTextWatch();
    }

    class ComboSkuViewHolder extends BaseViewHolder {
        EditText mEditText;
        ComboSkuTO mComboSkuTO;

        public void setComboSkuTO(ComboSkuTO mComboSkuTO) {
            this.mComboSkuTO = mComboSkuTO;
        }

        /**
         * One instance per holder, created once and reused across binds.
         */
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mComboSkuTO != null) {
                    String newCnt = s.toString();
                    // Empty text counts as 0; otherwise the text is parsed with Integer.valueOf,
                    // so typing "3" sets the amount to 3.
                    mComboSkuTO.setAmount(TextUtils.isEmpty(newCnt) ? 0 : Integer.valueOf(newCnt));
                    if (mOnAmountChangedListener != null) {
                        mOnAmountChangedListener.onAmountChanged();
                    }
                }
            }
        };

        public ComboSkuViewHolder(View view) {
            super(view);
            mEditText = getView(R.id.combo_dish_count);
        }

        void removeTextWatch() {
            mEditText.removeTextChangedListener(mTextWatcher);
        }

        void addTextWatch() {
            mEditText.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Called after each text change that updates an item's amount.
     */
    public interface OnAmountChangedListener {
        void onAmountChanged();
    }

}
