/*
 * Lists the specs of a dish, each with a saledOnWaiMai checkbox that reveals a panel for the
 * spec's waiMaiPrice, packing box price and packing box count. DishModelPriceWatcher copies field
 * edits into the bound DishSkuBean. It checks a view tag so that text written while a holder is
 * rebound for another bean is ignored. Checking a box while the flag is still false seeds the
 * panel from the bean's regular price and packing box values. validate checks only the attached,
 * checked rows and stops with a dialog at the first empty field.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.util.List;

/**
 * @filename：DishModelListAdapter
 * @Description: 菜品规格适配器
 */
public class DishModelListAdapter extends RecyclerView.Adapter<DishModelListAdapter.DishModelListVH> {

    private Context context;
    /**
     * Public and held by reference. The watchers and the checkbox edit these beans in place, so
     * callers read results from this list.
     */
    public List<DishSkuBean> dishSkus;

    public DishModelListAdapter(Context context, List<DishSkuBean> dishSkus) {
        this.context = context;
        this.dishSkus = dishSkus;
    }

    @Override
    public DishModelListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DishModelListVH holder, int position) {
        bindItem(holder, position);
    }

    public DishModelListVH createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_dish_model_item, parent, false);
        return new DishModelListVH(view);
    }

    /**
     * A null or empty list leaves the holder untouched.
     */
    public void bindItem(DishModelListVH holder, int position) {
        if (dishSkus == null || dishSkus.size() <= 0) {
            return;
        }

        DishSkuBean dishSkuBean = dishSkus.get(position);

        holder.tvModelName.setText(dishSkuBean.specs);
        // All three fields are tagged with the bean under the same key, et_model_price.
        // DishModelPriceWatcher compares this tag with its own bean before writing anything.
        holder.etModelPrice.setTag(R.id.et_model_price, dishSkuBean);
        holder.etModelPackerPrice.setTag(R.id.et_model_price, dishSkuBean);
        holder.etModelPackerCount.setTag(R.id.et_model_price, dishSkuBean);


        // Values are filled only for specs already marked saledOnWaiMai. Packing box count is
        // shown through string concatenation, so it always shows a number.
        if (dishSkuBean.saledOnWaiMai) {
            holder.etModelPrice.setText(dishSkuBean.waiMaiPrice == null ? "" : DecimalUtils.formatCentsToPrice(dishSkuBean.waiMaiPrice));
            holder.etModelPackerPrice.setText(dishSkuBean.packingboxPrice == null ? "" : DecimalUtils.formatCentsToPrice(dishSkuBean.packingboxPrice));
            holder.etModelPackerCount.setText(dishSkuBean.packingboxNum + "");
        }

        // The old listener is removed before setChecked so restoring this row's state does not
        // fire the previous row's listener.
        holder.cbIsCheck.setOnCheckedChangeListener(null);
        holder.cbIsCheck.setChecked(dishSkuBean.saledOnWaiMai);

        // Called with the bean's own flag, so it only sets panel visibility here. When the flag is
        // true nothing is seeded, so seeding happens only from the checkbox listener.
        updateBottomPanel(holder, dishSkuBean.saledOnWaiMai, dishSkuBean);

        holder.cbIsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The panel is updated before the flag changes on purpose. updateBottomPanel seeds the
            // fields only while saledOnWaiMai is still false, which is the case on the first tick.
            updateBottomPanel(holder, isChecked, dishSkuBean);
            dishSkuBean.saledOnWaiMai = isChecked;
        });

        // Watchers are added after setText; the last row's watchers, attached till then, ignore this row's text.
        holder.etModelPrice.setEditTextTextWatcherStatus(new DishModelPriceWatcher(dishSkuBean, holder.etModelPrice));
        holder.etModelPackerPrice.setEditTextTextWatcherStatus(new DishModelPriceWatcher(dishSkuBean, holder.etModelPackerPrice));
        holder.etModelPackerCount.setEditTextTextWatcherStatus(new DishModelPriceWatcher(dishSkuBean, holder.etModelPackerCount));
    }

    /**
     * Checked: shows the panel. If the bean was not yet saledOnWaiMai, it also fills the fields
     * from price, packingboxPrice and packingboxNum. Unchecked: only hides the panel, leaving the
     * bean's values as they were.
     */
    private void updateBottomPanel(DishModelListVH holder, boolean isChecked, DishSkuBean dishSkuBean) {
        if (isChecked) {
            holder.llModelBottom.setVisibility(View.VISIBLE);
            //记住初始值
            if (!dishSkuBean.saledOnWaiMai) {
                holder.etModelPrice.setText(dishSkuBean.price == null ? "" : DecimalUtils.formatCentsToPrice(dishSkuBean.price));
                holder.etModelPackerPrice.setText(dishSkuBean.packingboxPrice == null ? "" : DecimalUtils.formatCentsToPrice(dishSkuBean.packingboxPrice));
                holder.etModelPackerCount.setText(dishSkuBean.packingboxNum + "");

                // waiMaiPrice takes price as it is, with null staying null.
                dishSkuBean.waiMaiPrice = dishSkuBean.price == null ? null : dishSkuBean.price;

                //外卖的价格不能超过 500
                if (dishSkuBean.price != null && dishSkuBean.price > 50000) {
                    // Only the field text is capped. A price above 50000 makes the field show
                    // DecimalUtils.formatCentsToPrice(50000), and the line above has already
                    // copied the uncapped price into waiMaiPrice.
                    holder.etModelPrice.setText(DecimalUtils.formatCentsToPrice(50000));
                }
            }
        } else {
            holder.llModelBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size, with no separate null handling.
        return dishSkus.size();
    }

    /**
     * Walks attached child rows only and skips unchecked ones. In each checked row it checks
     * price, then packing box count, then packing box price, and the first empty field ends the
     * walk with a dialog naming the spec.
     */
    public boolean validate(RecyclerView recyclerView) {
        int counts = recyclerView.getChildCount();
        View itemView;
        RecyclerView.ViewHolder vh;
        for (int i = 0; i < counts; i++) {
            itemView = recyclerView.getChildAt(i);
            vh = recyclerView.getChildViewHolder(itemView);
            DishModelListVH dishModelListVH = ((DishModelListVH) vh);
            if (dishModelListVH.cbIsCheck.isChecked()) {
                String modelName = dishModelListVH.tvModelName.getText().toString();
                String price = dishModelListVH.etModelPrice.getText().toString();
                String packerPrice = dishModelListVH.etModelPackerPrice.getText().toString();
                String packerCount = dishModelListVH.etModelPackerCount.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    showMessage(context.getString(R.string.check_wai_mai_price, modelName));
                    return false;
                }

                if (TextUtils.isEmpty(packerCount)) {
                    showMessage(context.getString(R.string.check_wai_mai_box, modelName));
                    return false;
                }

                if (TextUtils.isEmpty(packerPrice)) {
                    showMessage(context.getString(R.string.check_wai_mai_box_price, modelName));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Single-button notice whose confirm listener does nothing.
     */
    public void showMessage(String message) {
        NormalDialog.create(context)
                .setContentText(message)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                        }
                ).show();
    }

    public static class DishModelListVH extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_is_check)
        CheckBox cbIsCheck;
        @BindView(R.id.tv_model_name)
        TextView tvModelName;
        @BindView(R.id.et_model_price)
        InputCheckEditText etModelPrice;
        @BindView(R.id.et_model_packer_price)
        InputCheckEditText etModelPackerPrice;
        @BindView(R.id.et_model_packer_count)
        InputCheckEditText etModelPackerCount;
        @BindView(R.id.ll_model_bottom)
        View llModelBottom;

        /**
         * Binds the fields with ButterKnife first, because etModelPrice must be bound before
         * setLimitPrice is called on it.
         */
        public DishModelListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);

            //设置外卖的最高输入价格
            etModelPrice.setLimitPrice(500);
        }
    }

    /**
     * A new instance is attached per field on every bind, tied to that field and to the bean shown
     * at that moment.
     */
    class DishModelPriceWatcher implements InputCheckEditText.TextWatcherCallback {
        private DishSkuBean sku;
        private EditText editText;

        public DishModelPriceWatcher(DishSkuBean sku, EditText editText) {
            this.sku = sku;
            this.editText = editText;
        }

        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            // Identity check against the tag set in bindItem. Text changes while the field's tag
            // points at a different bean are dropped, so one spec's input never lands in another's
            // bean.
            if (editText.getTag(R.id.et_model_price) != sku) {
                return;
            }
            switch (editText.getId()) {
                case R.id.et_model_price:
                    String str = editText.getText().toString();
                    // The full field text is parsed into cents on each change.
                    sku.waiMaiPrice = DecimalUtils.parsePriceToCents(str);
                    break;
                case R.id.et_model_packer_price:
                    str = editText.getText().toString();
                    sku.packingboxPrice = DecimalUtils.parsePriceToCents(str);
                    break;
                case R.id.et_model_packer_count:
                    str = editText.getText().toString();
                    // Empty text leaves packingboxNum at its previous value. Non-empty text goes
                    // through Integer.parseInt, so the field is expected to hold digits only.
                    if (!TextUtils.isEmpty(str)) {
                        sku.packingboxNum = Integer.parseInt(str);
                    }
                    break;
            }
        }

        @Override
        public void startInput(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void completeInput(Editable editable) {

        }
    }
}
