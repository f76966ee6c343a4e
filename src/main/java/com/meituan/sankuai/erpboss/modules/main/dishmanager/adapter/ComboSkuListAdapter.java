/*
 * Lists the dishes of one combo group with an editable combo price, a count stepper and a delete
 * button. Every edit is written straight into the ComboSkuTO objects of the list the adapter was
 * given. limitMode picks whether the stepper edits each item's limit or its amount. Count changes,
 * removals and, outside limit mode, price edits each post a ComboDataChangeEvent on the default
 * EventBus. validate checks the attached rows for an empty combo price and reports the first one
 * in a dialog.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.CountChangeView;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.util.List;

import unnamed.ComboDataChangeEvent;
import unnamed.EventBus;

public class ComboSkuListAdapter extends RecyclerView.Adapter<ComboSkuListAdapter.ComboSkuListVH> {

    /**
     * True: the stepper reads and writes ComboSkuTO.limit, and price edits post no event. False:
     * it uses amount, and price edits do post.
     */
    private boolean limitMode;
    private Context context;
    /**
     * Kept by reference, so removals and field edits change the list owned by the caller.
     */
    private List<ComboSkuTO> skuList;

    public ComboSkuListAdapter(Context context,  List<ComboSkuTO> skuList, boolean limitMode) {
        this.limitMode = limitMode;
        this.context = context;
        this.skuList = skuList;
    }

    @Override
    public ComboSkuListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ComboSkuListVH holder, int position) {
        bindItem(holder, position);
    }

    public ComboSkuListVH createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_combo_sku_item, parent, false);
        return new ComboSkuListVH(view);
    }

    public void bindItem(ComboSkuListVH holder, int position) {

        // A null or empty list leaves the holder untouched.
        if (skuList == null || skuList.size() <=0) {
            return;
        }

        // Final because the delete, stepper and price callbacks below keep writing to this same
        // object after bind returns.
        final ComboSkuTO skuTO = skuList.get(position);

        //取消监听
        holder.etComboPrice.setEditTextTextWatcherStatus(null);

        // 商品名称 + "/" ＋ 规格
        holder.tvSpuName.setText(new StringBuffer().append(skuTO.name).append("/").append(skuTO.specs));

        //商品原价
        String originPrice = (skuTO.originPrice == null) ? "" : DecimalUtils.formatCentsToPrice(skuTO.originPrice);
        // The original price is formatted from cents. A null price shows an empty value inside the
        // label.
        String priceLabel = context.getString(R.string.combo_sku_origin_price, originPrice);
        holder.tvSkuOriginPrice.setText(priceLabel);

        //套餐价
        String comboPrice = (skuTO.comboPrice == null) ? "" : DecimalUtils.formatCentsToPrice(skuTO.comboPrice);
        // The price text is set while no watcher is attached, since it was cleared above. Showing
        // this item's price therefore cannot write into the item the recycled holder showed
        // before.
        holder.etComboPrice.setText(comboPrice);

        //套餐份数
        holder.dishSelectCount.setCurrentCount(limitMode ? skuTO.limit : skuTO.amount);

        //删除按钮
        holder.ivDeleteSkuBt.setOnClickListener(view -> {
                // The dish name goes into the warning so the dialog says which item would be
                // removed.
                String msg = context.getString(R.string.combo_delete_sku_warning, skuTO.name);
                confirmDelete(skuTO, msg);
        });

        //套餐份数加减按钮设置
        holder.dishSelectCount.setNotifyAtOne(true);

        //份数修改监听事件
        holder.dishSelectCount.setCountChangeCallBack(new CountChangeView.CountChangeViewCallback() {
            @Override
            public void onCountChanged(boolean subEvent, int newVal) {
                // subEvent is not used. Only the new value is stored, into the field limitMode
                // selects.
                if (limitMode) {
                    skuTO.limit = newVal;
                } else {
                    skuTO.amount = newVal;
                }
                notifyCountChanged();
            }

            @Override
            public void onCountCleared() {
                // Lowering the count to nothing does not change the count. It asks for
                // confirmation and removes the whole item.
                confirmDelete(skuTO, context.getString(R.string.combo_reduce_sku_zero_warning, skuTO.name));
            }
        });

        // Attached last, so only user edits made after this bind reach this item.
        holder.etComboPrice.setEditTextTextWatcherStatus(new ComboSkuPriceWatcher(skuTO, holder.etComboPrice));

    }

    /**
     * Cancel does nothing. Only confirm reaches removeSku.
     */
    private void confirmDelete(ComboSkuTO skuTO, String message) {
        NormalDialog.create(context)
                .setContentText(message)
                .setButton1Text(R.string.cancel)
                .setButton1Listener(() -> {

                })
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                            removeSku(skuTO);
                        }
                ).show();
    }

    /**
     * remove(Object) drops the first element equal to skuTO. The full refresh redraws the rows,
     * and the event tells listeners the combo data changed.
     */
    private void removeSku(ComboSkuTO skuTO) {
        skuList.remove(skuTO);
        notifyDataSetChanged();
        notifyCountChanged();
    }

    private void notifyCountChanged(){
        EventBus.getDefault().post(new ComboDataChangeEvent());
    }

    @Override
    public int getItemCount() {
        if (skuList != null && skuList.size() > 0) {
            return skuList.size();
        }
        return 0;
    }

    /**
     * Only swaps the reference. The caller must notify or re-attach for the rows to show the new
     * list.
     */
    public void setSkuList(List<ComboSkuTO> skuList) {
        this.skuList = skuList;
    }

    /**
     * Writes price edits back into the item it was created for.
     */
    class ComboSkuPriceWatcher implements InputCheckEditText.TextWatcherCallback {
        private ComboSkuTO sku;
        private EditText editText;

        public ComboSkuPriceWatcher(ComboSkuTO sku, EditText editText) {
            this.sku = sku;
            this.editText = editText;
        }

        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            switch (editText.getId()) {
                case R.id.et_combo_price:
                    // The whole field text is parsed each time, not just the changed characters,
                    // so the stored cents always follow what the field shows.
                    String str = editText.getText().toString();
                    sku.comboPrice = DecimalUtils.parsePriceToCents(str);

                    // In limit mode the price changes silently. Outside it, every keystroke posts
                    // a ComboDataChangeEvent.
                    if (!limitMode) {
                        notifyCountChanged();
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


    /**
     * Only attached child rows are checked, in view order. The first empty price shows a warning
     * and returns false.
     */
    public boolean validate(RecyclerView rvComboDishList) {
        int childCount = rvComboDishList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = rvComboDishList.getChildAt(i);
            RecyclerView.ViewHolder vh = rvComboDishList.getChildViewHolder(itemView);
            if (vh != null) {
                ComboSkuListVH skuListVH = ((ComboSkuListVH) vh);
                //套餐价格 存在空时 需要做警告
                String comboPrice = skuListVH.etComboPrice.getText().toString();

                // The name in the warning is the displayed name/specs text, not the bean's name
                // alone.
                String name = skuListVH.tvSpuName.getText().toString();
                if (TextUtils.isEmpty(comboPrice)) {
                    String msg = context.getString(R.string.combo_price_warning, name);
                    showMessage(msg);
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

    static class ComboSkuListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_spu_name) TextView tvSpuName;
        @BindView(R.id.tv_sku_origin_price) TextView tvSkuOriginPrice;
        @BindView(R.id.et_combo_price) InputCheckEditText etComboPrice;
        @BindView(R.id.cc_dish_select_count) CountChangeView dishSelectCount;
        @BindView(R.id.iv_delete_sku_bt) View ivDeleteSkuBt;

        public ComboSkuListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
