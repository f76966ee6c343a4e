/*
 * Shows a combo's price input and a price tip in one RecyclerView row. Each bind points the holder
 * at a ComboPosition, renders its index field (cents) as price text, and picks the tip from its to
 * and from fields. Edits flow back through priceWatcher, which converts the text to cents in the
 * bound ComboPosition. Price is kept in cents on the bean and formatted only for display.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboPosition;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class ComboPriceViewBinder extends me.drakeet.multitype.ItemViewBinder {
    private CreateOrEditComboActivity activity;

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts require that this binder be registered only for ComboPosition items.
        bindViewHolder((ComboPriceViewHolder) holder, (ComboPosition) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ComboPriceViewBinder(CreateOrEditComboActivity activity) {
        this.activity = activity;
    }

    protected ComboPriceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.boss_combo_add_combo_price, parent, false);
        return new ComboPriceViewHolder(root);
    }

    protected void bindViewHolder(ComboPriceViewHolder holder, ComboPosition skuInfo) {
        holder.bindData(skuInfo);
    }

    static class ComboPriceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.combo_suggestion_price)
        TextView priceSuggestionTips;
        @BindView(R.id.price)
        InputCheckEditText priceEdit;
        ComboPosition comboPrice;

        ComboPriceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Caps input at 99999.99. priceWatcher is already set here because field initialisers
            // run right after super(), before the rest of the constructor body.
            priceEdit.setLimitPrice(99999.99f);
            priceEdit.setEditTextTextWatcherStatus(priceWatcher);

        }

        InputCheckEditText.TextWatcherCallback priceWatcher = new InputCheckEditText.TextWatcherCallback() {
            @Override
            public void completeInput(Editable editable) {
                // An empty field stores null (no price). Any other text goes through
                // DecimalUtils.parsePriceToCents, so index holds cents or null.
                comboPrice.index = TextUtils.isEmpty(editable.toString()) ? null : DecimalUtils.parsePriceToCents(editable.toString());
            }

            @Override
            public void inputIng(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void startInput(CharSequence charSequence, int i, int i1, int i2) {

            }
        };

        void bindData(ComboPosition comboPrice) {
            // comboPrice is assigned before setText, so any watcher callback that setText triggers
            // writes into this item, not the previous one.
            this.comboPrice = comboPrice;
            priceEdit.setText(comboPrice.index == null ? null : DecimalUtils.formatCentsToPrice(comboPrice.index));
            // The sign of to chooses the tip. With to = 3, the combo_suggest_price text is built
            // from from (cents, formatted as a price) and 3 as given. With to = -1, a fixed
            // warning string is shown. With to = 0, the tip is cleared.
            if (comboPrice.to > 0) {
                priceSuggestionTips.setText(priceSuggestionTips.getContext().getString(R.string.combo_suggest_price, DecimalUtils.formatCentsToPrice(comboPrice.from), comboPrice.to));
            } else if (comboPrice.to < 0) {
                priceSuggestionTips.setText(priceSuggestionTips.getContext().getString(R.string.meituan_dishes_warning));
            } else {
                priceSuggestionTips.setText(null);
            }

        }

    }
}
