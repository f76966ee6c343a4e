/*
 * Binds editable side-dish rows, each with a name field and a price field, and writes every edit
 * straight back into the SideDishV2TO at the row's current adapter position. Each view holder owns
 * two text-change subscriptions. convert removes the holder's old ones from a shared composite,
 * writes the item's values into the fields, then subscribes anew and registers the new ones. The
 * composite is created lazily on the first add, and onViewDetached unsubscribes everything in it
 * at once. Prices are held as cents, and an empty field sets the name or price to null.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.EditTextFilterBuilder;

import java.util.List;

import rx.Subscription;

import unnamed.CompositeSubscription;
import unnamed.Logger2;
import unnamed.TextChangeObservables;

public class CustomSideDishAdapter extends BaseQuickAdapter<SideDishV2TO, CustomSideDishAdapter.CustomSideDishViewHolder> {

    /**
     * Collects the subscriptions of all bound rows so that onViewDetached can release them in one
     * call. It stays null until the first subscription is added.
     */
    private CompositeSubscription compositeSubscription;

    public CustomSideDishAdapter(List<SideDishV2TO> data) {
        super(R.layout.item_custom_side_dish, data);
    }

    @Override
    protected void convert(CustomSideDishViewHolder helper, SideDishV2TO item) {
        // The holder's previous subscriptions are taken out of the composite before the fields are
        // refilled for the new item.
        removeSubscribe(helper.mEtNameSubscribe);
        removeSubscribe(helper.mEtPriceSubscribe);
        // A null or empty name shows as blank text.
        helper.mEtName.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        // A null price shows blank; otherwise the cents are formatted for display.
        helper.mEtPrice.setText(item.price == null ? "" : DecimalUtils.formatCentsToPrice(item.price.intValue()));
        helper.addOnClickListener(R.id.item_custom_side_dish_delete);
        // Fresh subscriptions are created after the text is set, and each new one replaces the
        // holder's stored reference.
        addSubscribe(helper.getEtNameSubscribe());
        addSubscribe(helper.getEtPriceSubscribe());
    }

    /**
     * Skips the call when either the composite or the subscription is missing, and logs rather
     * than rethrows any failure from remove.
     */
    private void removeSubscribe(Subscription subscription) {
        if (compositeSubscription != null && subscription != null) {
            try {
                compositeSubscription.remove(subscription);
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * Creates the composite on first use. A null subscription is ignored.
     */
    private void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Meant to be called by the host when the list is detached, so that text listeners stop
     * writing into the data.
     */
    public void onViewDetached() {
        unSubscribe();
    }

    private void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Declared as an inner class, so its listeners can reach the adapter's getItem and
     * getHeaderLayoutCount.
     */
    public class CustomSideDishViewHolder extends BaseViewHolder {
        private final AppCompatEditText mEtName;
        private final AppCompatEditText mEtPrice;
        private Subscription mEtNameSubscribe;
        private Subscription mEtPriceSubscribe;

        public CustomSideDishViewHolder(View view) {
            super(view);
            mEtName = (AppCompatEditText) view.findViewById(R.id.item_custom_side_dish_name);
            mEtPrice = (AppCompatEditText) view.findViewById(R.id.item_custom_side_dish_price);
            // The name field drops emoji and is limited by a max-length filter of 20.
            mEtName.setFilters(new EditTextFilterBuilder(mEtName).addEmojiFilter().addMaxLengthFilter(20).build());
            // The price field uses a range filter built with the arguments 5 and 2.
            mEtPrice.setFilters(new EditTextFilterBuilder(mEtPrice).addRangeFilter(5, 2).build());
            // Subscribes once at construction, before any item is bound.
            this.getEtNameSubscribe();
            this.getEtPriceSubscribe();
        }

        private Subscription getEtNameSubscribe() {
            mEtNameSubscribe = TextChangeObservables.textChanges(mEtName).subscribe(
                    sequence -> {
                        // The item is resolved at each keystroke from the current adapter position
                        // minus header rows. For example, with one header row, position 3 edits
                        // item 2. Text events with no matching item are ignored.
                        SideDishV2TO item = getItem(getAdapterPosition() - getHeaderLayoutCount());
                        if (item != null) {
                            if (TextUtils.isEmpty(sequence.toString())) {
                                // Empty text is stored as null rather than as an empty string.
                                item.name = null;
                            } else {
                                item.name = sequence.toString();
                            }
                        }
                    });
            return mEtNameSubscribe;
        }

        private Subscription getEtPriceSubscribe() {
            mEtPriceSubscribe = TextChangeObservables.textChanges(mEtPrice).subscribe(
                    sequence -> {
                        SideDishV2TO item = getItem(getAdapterPosition() - getHeaderLayoutCount());
                        if (item != null) {
                            String input = sequence.toString();
                            if (!TextUtils.isEmpty(input)) {
                                // Parses the typed price into cents, the same unit that convert
                                // formats back for display.
                                item.price = DecimalUtils.parsePriceToCents(input);
                            } else {
                                item.price = null;
                            }
                        }
                    });
            return mEtPriceSubscribe;
        }
    }
}
