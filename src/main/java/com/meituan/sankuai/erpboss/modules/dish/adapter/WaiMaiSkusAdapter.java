/*
 * Lists a dish's specs as rows, each with a sale checkbox and three inputs (waiMaiPrice, packing
 * box price and box count), and keeps each DishSkuV2TO in step with its row. Binding copies the
 * item into the row while the input callbacks are detached, then attaches one SkuInputWatcher per
 * input, which parses each edit back into the item. Ticking the box of an item not yet marked
 * saledOnWaiMai pre-fills the inputs from its regular price. checkData walks all items and stops
 * at the first sold spec with a missing value, showing a one-button dialog.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.util.List;

public class WaiMaiSkusAdapter extends BaseQuickAdapter<DishSkuV2TO, WaiMaiSkusAdapter.DishModelListVH> {
    /**
     * Upper bound, in the same units as item.price, applied to the pre-filled price text in
     * showOrHideModelBottom.
     */
    private static final int WAI_MAI_MAX_PRICE = 50000;
    private Context context;

    public WaiMaiSkusAdapter(List<DishSkuV2TO> data, Context context) {
        super(R.layout.boss_item_wai_mai_sku, data);
        this.context = context;
    }

    @Override
    protected void convert(DishModelListVH helper, DishSkuV2TO item) {
        helper.setText(R.id.tv_model_name, item.spec);
        // Callbacks are detached before any setText, so values written during binding are not
        // parsed back into an item. They are reattached at the end for this row's item.
        helper.etModelPrice.setEditTextTextWatcherStatus(null);
        helper.etModelPackerPrice.setEditTextTextWatcherStatus(null);
        helper.etModelPackerCount.setEditTextTextWatcherStatus(null);
        // Inputs are filled only for sold items; for other items the area holding the inputs is
        // hidden below.
        if (item.saledOnWaiMai) {
            helper.etModelPrice.setText(item.waiMaiPrice != null ? DecimalUtils.formatCentsToPrice(item.waiMaiPrice) : "");
            helper.etModelPackerPrice.setText(item.packingboxPrice != null ? DecimalUtils.formatCentsToPrice(item.packingboxPrice) : "");
            helper.etModelPackerCount.setText(item.packingboxNum != null ? item.packingboxNum + "" : "");
        }
        helper.cbIsCheck.setOnCheckedChangeListener(null);
        helper.cbIsCheck.setChecked(item.saledOnWaiMai);
        // Here isShow equals item.saledOnWaiMai, so the pre-fill branch in showOrHideModelBottom
        // cannot run during binding.
        showOrHideModelBottom(helper, item.saledOnWaiMai, item);
        // The listener is replaced on every bind, and the old one is cleared before setChecked
        // above, so binding never fires the old row's listener.
        helper.cbIsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // showOrHideModelBottom runs before the flag is updated, so on ticking it still sees
            // saledOnWaiMai as false and pre-fills. Unticking hides the inputs but keeps the
            // entered values on the item.
            showOrHideModelBottom(helper, isChecked, item);
            item.saledOnWaiMai = isChecked;
        });
        helper.etModelPrice.setEditTextTextWatcherStatus(new SkuInputWatcher(item, helper.etModelPrice));
        helper.etModelPackerPrice.setEditTextTextWatcherStatus(new SkuInputWatcher(item, helper.etModelPackerPrice));
        helper.etModelPackerCount.setEditTextTextWatcherStatus(new SkuInputWatcher(item, helper.etModelPackerCount));
    }

    /**
     * On showing an item still marked unsold, copies price into the price text and into
     * waiMaiPrice, and copies the box values into their fields. Example: for a price of 60000,
     * which is above 50000, waiMaiPrice is assigned 60000 and the price text is then replaced by
     * the formatted 50000.
     */
    private void showOrHideModelBottom(DishModelListVH holder, boolean isShow, DishSkuV2TO item) {
        if (isShow) {
            holder.llModelBottom.setVisibility(View.VISIBLE);
            if (!item.saledOnWaiMai) {
                holder.etModelPrice.setText(item.price != null ? DecimalUtils.formatCentsToPrice(item.price) : "");
                holder.etModelPackerPrice.setText(item.packingboxPrice != null ? DecimalUtils.formatCentsToPrice(item.packingboxPrice) : "");
                holder.etModelPackerCount.setText(item.packingboxNum != null ? item.packingboxNum + "" : "");
                item.waiMaiPrice = item.price != null ? item.price : null;
                if (item.price != null && item.price > WAI_MAI_MAX_PRICE) {
                    holder.etModelPrice.setText(DecimalUtils.formatCentsToPrice(WAI_MAI_MAX_PRICE));
                }
            }
        } else {
            holder.llModelBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false at the first sold row that lacks a price, a box count or a box price, showing
     * one dialog naming that spec in this order of checks. Every item in the adapter's data is
     * checked, indexed by adapter position.
     */
    public boolean checkData(RecyclerView recyclerView) {
        int childCount = getData().size();
        for (int position = 0; position < childCount; position++) {
            DishSkuV2TO item = getItem(position);
            // Null and unsold items are skipped, so a list with nothing sold passes.
            if (item == null || !item.saledOnWaiMai) {
                continue;
            }
            String spu = item.spec;
            if (item.waiMaiPrice == null) {
                showDialogOneButton(context.getString(R.string.check_wai_mai_price, spu));
                return false;
            }
            if (item.packingboxNum == null) {
                showDialogOneButton(context.getString(R.string.check_wai_mai_box, spu));
                return false;
            }
            if (item.packingboxPrice == null) {
                showDialogOneButton(context.getString(R.string.check_wai_mai_box_price, spu));
                return false;
            }
        }
        return true;
    }

    public void showDialogOneButton(String text) {
        NormalDialog.create(context).setContentText(text).setButton2Text(R.string.confirm).setButton2Listener(() -> {
        }).show();
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife in the constructor, before the
     * price limit is set on etModelPrice.
     */
    public static class DishModelListVH extends BaseViewHolder {

        @BindView(R.id.tv_model_name)
        TextView tvModelName;
        @BindView(R.id.cb_is_check)
        CheckBox cbIsCheck;
        @BindView(R.id.et_model_price)
        InputCheckEditText etModelPrice;
        @BindView(R.id.et_model_packer_price)
        InputCheckEditText etModelPackerPrice;
        @BindView(R.id.et_model_packer_count)
        InputCheckEditText etModelPackerCount;
        @BindView(R.id.ll_model_bottom)
        View llModelBottom;

        public DishModelListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Set once per holder, so the limit holds for every item the holder is reused for.
            etModelPrice.setLimitPrice(500f);
        }
    }

    /**
     * One class serves all three inputs: inputIng branches on the EditText's id. Each instance
     * writes only into the sku it was built with, so a recycled row stops writing to its old item
     * once convert replaces the callback.
     */
    class SkuInputWatcher implements InputCheckEditText.TextWatcherCallback {
        private DishSkuV2TO sku;
        private EditText editText;

        public SkuInputWatcher(DishSkuV2TO sku, EditText editText) {
            this.sku = sku;
            this.editText = editText;
        }

        @Override
        public void startInput(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            // Each change re-reads the whole field text rather than using the s/start/count
            // arguments, so the item mirrors the complete current text.
            switch (editText.getId()) {
                case R.id.et_model_price:
                    String price = editText.getText().toString();
                    // Empty text stores null, which checkData later reports as missing.
                    if (!TextUtils.isEmpty(price)) {
                        sku.waiMaiPrice = DecimalUtils.parsePriceToCents(price);
                    } else {
                        sku.waiMaiPrice = null;
                    }
                    break;
                case R.id.et_model_packer_price:
                    String packPrice = editText.getText().toString();
                    if (!TextUtils.isEmpty(packPrice)) {
                        sku.packingboxPrice = DecimalUtils.parsePriceToCents(packPrice);
                    } else {
                        sku.packingboxPrice = null;
                    }
                    break;
                case R.id.et_model_packer_count:
                    String packCount = editText.getText().toString();
                    if (!TextUtils.isEmpty(packCount)) {
                        sku.packingboxNum = Integer.parseInt(packCount);
                    } else {
                        sku.packingboxNum = null;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void completeInput(Editable s) {
        }
    }
}
