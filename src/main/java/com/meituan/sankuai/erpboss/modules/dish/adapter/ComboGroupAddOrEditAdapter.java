/*
 * Edits the dishes of a combo group. Each row shows the name and spec, a trash button that removes
 * the dish from the data and from the presenter, and a price-difference field. Default SKUs show a
 * fixed, unfocusable "默认" label. Other SKUs get a PriceTextWatcher that stores the typed price in
 * cents on the item and passes the item to the presenter's replaceSku. Each field's current
 * watcher is kept both in its tag and in the parallel editTexts and watchers lists, so
 * unregitsteTextWatchers can detach all of them.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.helper.StringEllipsis;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.PrefixedEditText;
import com.meituan.sankuai.erpboss.widget.PriceTextWatcher;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComboGroupPresenter;
import unnamed.Logger2;

public class ComboGroupAddOrEditAdapter extends BaseQuickAdapter<ComboSkuTO, ComboGroupAddOrEditAdapter.ComboGroupEditVH> {

    /**
     * These lists only grow; rows removed by the trash button keep their entries.
     */
    private List<PriceTextWatcher> watchers = new ArrayList<>();
    private List<EditText> editTexts = new ArrayList<>();
    private ComboGroupPresenter comboGroupAddOrEditPresenter;
    /**
     * Only decides whether a zero price difference with the hint flag is shown as an empty field
     * with a hint.
     */
    private boolean mIsAddGroup;

    public ComboGroupAddOrEditAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ComboGroupAddOrEditAdapter(int layoutResId, List<ComboSkuTO> data) {
        super(layoutResId, data);
    }

    public ComboGroupAddOrEditAdapter(int layoutResId, List<ComboSkuTO> data, ComboGroupPresenter comboGroupAddOrEditPresenter, boolean isAddGroup) {
        super(layoutResId, data);
        this.comboGroupAddOrEditPresenter = comboGroupAddOrEditPresenter;
        mIsAddGroup = isAddGroup;
    }

    public ComboGroupAddOrEditAdapter(List<ComboSkuTO> data) {
        super(data);
    }

    public ComboGroupAddOrEditAdapter(int layoutResId, List<ComboSkuTO> data, ComboGroupPresenter comboGroupAddOrEditPresenter) {
        this(layoutResId, data, comboGroupAddOrEditPresenter, false);
        this.comboGroupAddOrEditPresenter = comboGroupAddOrEditPresenter;
    }

    static class ComboGroupEditVH extends BaseViewHolder {
        TextView trash; // 垃圾桶
        PrefixedEditText editText; // 加价

        public ComboGroupEditVH(View view) {
            super(view);
            trash = getView(R.id.trash);
            editText = getView(R.id.group_dish_add_price);
        }
    }

    @Override
    protected void convert(ComboGroupEditVH helper, ComboSkuTO item) {

        if (helper != null && item != null) {

            // The position is read at click time, not bind time, so earlier removals don't point
            // the click at the wrong row.
            helper.trash.setOnClickListener((View v) -> {
                int position = helper.getAdapterPosition();
                // Rejects NO_POSITION (-1) and stale positions past the end of the data.
                if (position >= 0 && position < getItemCount()) {
                    getData().remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every row after the removed one so their positions refresh. For
                    // example, removing index 1 of 5 leaves 4 items and refreshes the range
                    // starting at 1 with count 3.
                    notifyItemRangeChanged(position, getData().size() - position);
                    if (comboGroupAddOrEditPresenter != null) {
                        comboGroupAddOrEditPresenter.removeSku(item);
                    }
                }
            });

            // Uses full-width brackets around the spec.
            String comboDishNameAndSpec = item.getName() + "（" + item.getSpec() + "）";
            helper.setText(R.id.group_inner_dish_name, StringEllipsis.truncate(comboDishNameAndSpec));
            if (item.isDefaultSku()) {
                // The old watcher is detached first so that writing "默认" isn't parsed as a price
                // and sent to the presenter.
                if (helper.editText.getTag() instanceof PriceTextWatcher) {
                    helper.editText.removeTextChangedListener((PriceTextWatcher) helper.editText.getTag());
                }
                helper.editText.setText("默认");
                helper.editText.setFocusable(false);
                helper.editText.setFocusableInTouchMode(false);
            } else {
                helper.editText.setNeedDishPriceFilter();
                // Typed prices are bounded to the range -99999.99 to 99999.99.
                helper.editText.setLimitPrice(99999.99f);
                helper.editText.setLimitLowPrice(-99999.99f);
                helper.editText.setPrefix("￥");
                helper.editText.setPrefixTextColor(mContext.getResources().getColor(R.color.boss_brand_text_color_1));
                helper.setVisible(R.id.group_dish_add_price, true);
                // Detaches the previous watcher so the setText below doesn't fire replaceSku with
                // the value being loaded.
                if (helper.editText.getTag() != null && helper.editText.getTag() instanceof PriceTextWatcher) {
                    helper.editText.removeTextChangedListener((PriceTextWatcher) helper.editText.getTag());
                }
                helper.editText.setFocusableInTouchMode(true);
                helper.editText.setFocusable(true);
                helper.editText.setSelection(0);
                // An empty field with a hint is shown only when adding a group and the difference
                // is zero with the hint flag set; every other case shows the stored cents
                // formatted as a price.
                if (mIsAddGroup &&
                        item.getPriceDifference() == 0 &&
                        item.isHintPriceDiff()) {
                    helper.editText.setText("");
                    helper.editText.setHint("请输入");
                } else {
                    helper.editText.setText(DecimalUtils.formatCentsToPrice(item.getPriceDifference()));
                }
                // 加价price初始化
                PriceTextWatcher priceWatcher = new PriceTextWatcher(helper.editText) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every keystroke and writes the parsed cents back to the item
                        // captured at bind time.
                        item.setPriceDifference(DecimalUtils.parsePriceToCents(s.toString()));
                        if (comboGroupAddOrEditPresenter != null) {
                            comboGroupAddOrEditPresenter.replaceSku(helper.getLayoutPosition(), item);
                        }
                    }
                };
                helper.editText.addTextChangedListener(priceWatcher);
                // The tag lets the next bind of this holder find and remove this watcher.
                helper.editText.setTag(priceWatcher);
                // Each field is stored once, with its current watcher kept at the same index.
                // unregitsteTextWatchers pairs them by index.
                int index = editTexts.indexOf(helper.editText);
                if (index < 0) {
                    editTexts.add(helper.editText);
                    watchers.add(priceWatcher);
                } else {
                    watchers.set(index, priceWatcher);
                }
            }
        }
    }

    /**
     * Pairs each recorded field with the watcher at the same index and detaches it.
     */
    public void unregitsteTextWatchers() {
        if (watchers != null && editTexts != null) {
            for (int i = 0; i < editTexts.size(); i++) {
                editTexts.get(i).removeTextChangedListener(watchers.get(i));
            }
        }

    }

    @Override
    public void onViewRecycled(ComboGroupEditVH holder) {
        super.onViewRecycled(holder);
        // Focus is dropped when the holder is recycled; any exception is only logged.
        try {
            holder.editText.clearFocus();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }
}
