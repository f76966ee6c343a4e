/*
 * Edits the spec name and sell price of each SKU in rows, writing edits straight into the
 * DishSkuV2TO at the holder's current adapter position. Each bind removes the holder's old
 * text-change subscriptions from a shared CompositeSubscription, fills the fields, re-applies the
 * price input filter and then subscribes afresh, adding the new subscriptions to the set.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class TeaDishSkusAdapter extends BaseQuickAdapter<DishSkuV2TO, TeaDishSkusAdapter.TeaDishSkusViewHolder> {
    private CompositeSubscription compositeSubscription;

    public TeaDishSkusAdapter(List<DishSkuV2TO> data, Context mContext) {
        super(R.layout.boss_item_tea_dish_skus, data);
    }

    @Override
    protected void convert(TeaDishSkusViewHolder holder, DishSkuV2TO skuV2TO) {
        // Old subscriptions leave the shared set before the fields are refilled; fresh ones are
        // created and added only at the end of convert.
        removeSubscribe(holder);
        holder.setText(R.id.et_sku_spec, skuV2TO.spec);
        // The number comes from the item's index in the data list plus one, not from the holder:
        // the third SKU reads 规格3.
        holder.setText(R.id.tv_sku_index, "规格" + (getItemPosition(skuV2TO) + 1));
        // A null price clears the field, so a recycled row shows no stale price.
        if (skuV2TO.price == null) {
            holder.setText(R.id.et_sku_price, "");
        } else {
            holder.setText(R.id.et_sku_price, "" + DecimalUtils.formatCentsToPrice(skuV2TO.price));
        }
        EditText editText_price = holder.getView(R.id.et_sku_price);
        EditTextFilterBuilder builder = new EditTextFilterBuilder(editText_price);
        // The range filter is rebuilt and set on every bind, replacing whatever filters the field
        // had.
        editText_price.setFilters(builder.addRangeFilter(5, 2).build());
        addSubscribe(holder);
    }

    private void removeSubscribe(TeaDishSkusViewHolder holder) {
        removeSubscribe(holder.mEtSpecSubscribe);
        removeSubscribe(holder.mEtSellPriceSubscribe);
    }

    /**
     * Each getter makes a new subscription and overwrites the holder's field, keeping the field
     * and the set in step for the next removal.
     */
    private void addSubscribe(TeaDishSkusViewHolder holder) {
        addSubscribe(holder.getEtSpecSubscribe());
        addSubscribe(holder.getEtSellPriceSubscribe());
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
        // Removal errors are logged and swallowed so binding carries on.
        if (compositeSubscription != null && subscription != null) {
            try {
                compositeSubscription.remove(subscription);
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * Holds the two edit fields and the subscription last created for each; the constructor's
     * first subscriptions are not added to the shared set, and the first convert overwrites them.
     */
    public class TeaDishSkusViewHolder extends BaseViewHolder {
        private AppCompatEditText mEtSpec;
        private AppCompatEditText mEtSellPrice;

        private Subscription mEtSpecSubscribe;
        private Subscription mEtSellPriceSubscribe;

        public TeaDishSkusViewHolder(View itemView) {
            super(itemView);
            mEtSpec = (AppCompatEditText) itemView.findViewById(R.id.et_sku_spec);
            mEtSellPrice = (AppCompatEditText) itemView.findViewById(R.id.et_sku_price);
            getEtSpecSubscribe();
            getEtSellPriceSubscribe();

        }

        private Subscription getEtSpecSubscribe() {
            mEtSpecSubscribe = TextChangeObservables.textChanges(mEtSpec).subscribe(text -> {
                // Reads the item at the current adapter position on each edit and skips the write
                // when getItem yields null.
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    String textStr = text.toString();
                    if (!TextUtils.isEmpty(textStr)) {
                        skuV2TO.spec = textStr;
                    } else {
                        // An emptied spec is stored as an empty string here, whereas the
                        // multi-spec editor stores null.
                        skuV2TO.spec = "";
                    }
                }
            });
            return mEtSpecSubscribe;
        }

        private Subscription getEtSellPriceSubscribe() {
            mEtSellPriceSubscribe = TextChangeObservables.textChanges(mEtSellPrice).subscribe(text -> {
                DishSkuV2TO skuV2TO = getItem(getAdapterPosition());
                if (skuV2TO != null) {
                    String textStr = text.toString();
                    if (!TextUtils.isEmpty(textStr)) {
                        // Non-empty text is parsed by DecimalUtils; an empty field sets price to
                        // null.
                        skuV2TO.price = DecimalUtils.parsePriceToCents(textStr);
                    } else {
                        skuV2TO.price = null;
                    }
                }
            });
            return mEtSellPriceSubscribe;
        }
    }

}
