/*
 * Edits a dish's SKUs in rows with spec name, sell price, member price and SKU number fields,
 * writing each edit straight back into the DishSkuV2TO at the row's current adapter position. Each
 * holder creates text-change and focus subscriptions for its fields. On every bind the adapter
 * first removes the holder's old subscriptions from a shared CompositeSubscription, fills the
 * fields from the item, then subscribes afresh and adds the new subscriptions to the set.
 * onViewDetached unsubscribes the whole set, and focus changes on the spec-name field go to an
 * optional listener along with the row's position.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.EditTextFilterBuilder;

import java.util.List;

import rx.Subscription;

import unnamed.CompositeSubscription;
import unnamed.Logger2;
import unnamed.TextChangeObservables;

public class MultiSpecAdapter extends BaseQuickAdapter<DishSkuV2TO, MultiSpecAdapter.MultiSpecViewHolder> {

    /**
     * Tag put on every spec-name field, so code holding only a View can recognise that field.
     */
    public static final String SPEC_NAME_TAG = "SpecName";
    /**
     * Collects the subscriptions added by convert across all holders; created lazily by
     * addSubscribe and unsubscribed as a whole by onViewDetached.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Receives focus changes of a row's spec-name field, with the row's item view and its adapter
     * position at the time of the change.
     */
    public interface OnSpecFocusChangeListener {
        void onFocusChange(boolean focus, View v, int position);
    }

    private OnSpecFocusChangeListener mOnFocusChangeListener;

    public MultiSpecAdapter(List<DishSkuV2TO> data) {
        super(R.layout.item_multi_spec, data);
    }

    @Override
    protected void convert(MultiSpecViewHolder holder, DishSkuV2TO item) {
        // Old subscriptions leave the shared set before the fields are refilled, and new ones are
        // added only at the end of convert.
        removeSubscribe(holder);
        // The spacer shows on every row except the first.
        holder.setGone(R.id.item_multi_space, holder.getAdapterPosition() != 0);
        holder.setGone(R.id.item_multi_delete, getData().size() != 1);//至少一个
        // Labels are numbered from one: adapter position 0 reads 规格1, position 2 reads 规格3.
        holder.mName.setText(getSpecName(holder.getAdapterPosition() + 1));
        holder.mEtSpecName.setText(item.spec);
        // A null price clears the field rather than showing zero, so a recycled row never keeps
        // the previous SKU's price.
        if (item.price != null) {
            holder.mEtSellPrice.setText(DecimalUtils
                    .formatCentsToPrice(item.price));
        } else {
            holder.mEtSellPrice.setText("");
        }
        if (item.memberPrice != null) {
            holder.mEtVipPrice.setText(DecimalUtils
                    .formatCentsToPrice(item.memberPrice));
        } else {
            holder.mEtVipPrice.setText("");
        }
        holder.mEtSkuNo.setText(item.no);

        // Taps on the delete and scan buttons go to the adapter's child-click callback instead of
        // being handled here.
        holder.addOnClickListener(R.id.item_multi_delete).addOnClickListener(R.id.item_multi_sku_scan);

        addSubscribe(holder);
    }

    private String getSpecName(int position) {

        return "规格" + String.valueOf(position);
    }

    /**
     * Takes the holder's five current subscriptions out of the shared set; null fields are skipped
     * by the single-subscription overload.
     */
    private void removeSubscribe(MultiSpecViewHolder holder) {
        removeSubscribe(holder.mFocusSubscribe);
        removeSubscribe(holder.mEtSpecNameSubscribe);
        removeSubscribe(holder.mEtSellPriceSubscribe);
        removeSubscribe(holder.mEtVipPriceSubscribe);
        removeSubscribe(holder.mEtSkuNoSubscribe);
    }

    /**
     * Each getter subscribes again and overwrites the holder's field, so afterwards the fields and
     * the shared set hold the same fresh subscriptions, ready for the next removeSubscribe.
     */
    private void addSubscribe(MultiSpecViewHolder holder) {
        addSubscribe(holder.getFocusSubscribe());
        addSubscribe(holder.getEtSpecNameSubscribe());
        addSubscribe(holder.getEtSellPriceSubscribe());
        addSubscribe(holder.getEtVipPriceSubscribe());
        addSubscribe(holder.getEtSkuNoSubscribe());
    }

    public void setOnFocusChangeListener(OnSpecFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    private void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    //解除所有的订阅
    private void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    //解除单个的订阅
    private void removeSubscribe(Subscription subscription) {
        // Errors from removal are logged and swallowed, so a failed removal does not interrupt
        // binding.
        if (compositeSubscription != null && subscription != null) {
            try {
                compositeSubscription.remove(subscription);
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * Unsubscribes everything in the shared set; the set object itself stays, and later binds keep
     * adding to that same object.
     */
    public void onViewDetached() {
        unSubscribe();
    }

    /**
     * Non-static so its listeners can reach the adapter's getItem and focus listener; it caches
     * the row's views and the subscription last created for each field.
     */
    public class MultiSpecViewHolder extends BaseViewHolder {

        private final TextView mName;
        private final AppCompatEditText mEtSpecName;
        private final AppCompatEditText mEtSellPrice;
        private final AppCompatEditText mEtVipPrice;
        private final AppCompatEditText mEtSkuNo;

        private Subscription mFocusSubscribe;
        private Subscription mEtSpecNameSubscribe;
        private Subscription mEtSellPriceSubscribe;
        private Subscription mEtVipPriceSubscribe;
        private Subscription mEtSkuNoSubscribe;

        public MultiSpecViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.item_multi_name);
            mEtSpecName = (AppCompatEditText) view.findViewById(R.id.item_multi_spec_name);
            mEtSellPrice = (AppCompatEditText) view.findViewById(R.id.item_multi_sell_price);
            mEtVipPrice = (AppCompatEditText) view.findViewById(R.id.item_multi_vip_price);
            mEtSkuNo = (AppCompatEditText) view.findViewById(R.id.item_multi_sku_no);

            mEtSpecName.setTag(SPEC_NAME_TAG);
            // 价钱小数点后两位
            InputFilter[] inputFilters = new EditTextFilterBuilder(mEtSellPrice).addRangeFilter(5, 2).build();
            // One filter array, built against the sell-price field, is set on both price fields,
            // so both obey the same limits.
            mEtSellPrice.setFilters(inputFilters);
            mEtVipPrice.setFilters(inputFilters);

            // Subscribes all five fields at creation without adding them to the shared set; the
            // first convert overwrites these fields with new subscriptions that it does add.
            getFocusSubscribe();
            getEtSpecNameSubscribe();
            getEtSellPriceSubscribe();
            getEtVipPriceSubscribe();
            getEtSkuNoSubscribe();
        }

        private Subscription getFocusSubscribe() {
            mFocusSubscribe = com.jakewharton.rxbinding.view.RxView.focusChanges(mEtSpecName).subscribe(hasFocus -> {
                if (mOnFocusChangeListener != null) {
                    // The position is read when focus changes, not when the row was bound, so it
                    // matches the row's current place in the list.
                    mOnFocusChangeListener.onFocusChange(hasFocus, itemView, getAdapterPosition());
                }
            });
            return mFocusSubscribe;
        }

        private Subscription getEtSpecNameSubscribe() {
            mEtSpecNameSubscribe = TextChangeObservables.textChanges(mEtSpecName).subscribe(text -> {
                // The item is looked up on each edit at the current adapter position, and the null
                // check skips the write when getItem yields nothing there.
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    // An emptied spec name is stored as null, not as an empty string.
                    if (TextUtils.isEmpty(text.toString())) {
                        skuV2TO.spec = null;
                    } else {
                        skuV2TO.spec = text.toString();
                    }
                }
            });
            return mEtSpecNameSubscribe;
        }

        private Subscription getEtSellPriceSubscribe() {
            mEtSellPriceSubscribe = TextChangeObservables.textChanges(mEtSellPrice).subscribe(text -> {
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    String textStr = text.toString();
                    if (!TextUtils.isEmpty(textStr)) {
                        // Non-empty text is parsed to the stored price form by DecimalUtils;
                        // clearing the field sets price back to null.
                        skuV2TO.price = DecimalUtils.parsePriceToCents(textStr);
                    } else {
                        skuV2TO.price = null;
                    }
                }
            });
            return mEtSellPriceSubscribe;
        }

        private Subscription getEtVipPriceSubscribe() {
            mEtVipPriceSubscribe = TextChangeObservables.textChanges(mEtVipPrice).subscribe(text -> {
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    String textStr = text.toString();
                    if (!TextUtils.isEmpty(textStr)) {
                        // Same rule as the sell price, applied to memberPrice.
                        skuV2TO.memberPrice = DecimalUtils.parsePriceToCents(textStr);
                    } else {
                        skuV2TO.memberPrice = null;
                    }
                }
            });
            return mEtVipPriceSubscribe;
        }

        private Subscription getEtSkuNoSubscribe() {
            mEtSkuNoSubscribe = TextChangeObservables.textChanges(mEtSkuNo).subscribe(text -> {
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    if (TextUtils.isEmpty(text.toString())) {
                        skuV2TO.no = null;
                    } else {
                        skuV2TO.no = text.toString();
                    }
                }
            });
            return mEtSkuNoSubscribe;
        }
    }
}
