/*
 * Renders the combo attribute row of the create-or-edit combo screen: product number, sale switch,
 * halt notice and minimum count. The holder's listeners write each edit straight back into the
 * bound ComboHaltDesc, reading the item field at event time. For that reason bind must set the
 * field before it touches any view. The sale switch asks the activity before letting a halted
 * combo go back on sale, and the QR icon starts a scanner whose result returns to the activity.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.content.Intent;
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

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboHaltDesc;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.widget.CountChangeView;
import com.meituan.sankuai.erpboss.widget.MaxLengthTextWatcher;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import unnamed.CollectionUtils;

/**
 * Desc: 套餐属性
 */
public class ComboAttrViewBinder extends me.drakeet.multitype.ItemViewBinder {

    private CreateOrEditComboActivity activity;

    public ComboAttrViewBinder(CreateOrEditComboActivity activity) {
        this.activity = activity;
    }

    protected ComboAttrViewHolder createViewHolder(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.boss_combo_add_combo_attrs, root, false);
        return new ComboAttrViewHolder(view);
    }

    protected void bindViewHolder(ComboAttrViewHolder viewHolder, ComboHaltDesc item) {
        viewHolder.bind(item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((ComboAttrViewHolder) holder, (ComboHaltDesc) item);
    }

    class ComboAttrViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_no)
        EditText productNo;
        @BindView(R.id.qrcode_icon)
        View qrcodeIcon;
        @BindView(R.id.sale_state_switch)
        SwitchButton saleStateSwitch;
        @BindView(R.id.sale_state_notice)
        TextView saleStateNotice;
        @BindView(R.id.count_change_view)
        CountChangeView mCountChangeView;
        @BindView(R.id.min_count_area)
        View mMinCountArea;

        ComboHaltDesc item;

        ComboAttrViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The minimum-count stepper is limited to 1 through 99.
            mCountChangeView.setMinCount(1);
            mCountChangeView.setMaxCount(99);
            // Without halt info, the switch maps straight to status: open gives 1 and closed gives
            // 2. With halt info, it does so only when the item is halted and the activity allows
            // selling again. Otherwise an alert is shown, the switch is forced closed and halted
            // is set true, leaving status unchanged.
            saleStateSwitch.setOnClickListener(v -> {
                // 无停售信息
                if (!item.hasHalt()) {
                    item.status = saleStateSwitch.isOpened() ? 1 : 2;
                } else {
                    if (item.halted && activity.couldChangeToSellState()) {
                        // 有停售信息，停售，可恢复售卖
                        item.status = saleStateSwitch.isOpened() ? 1 : 2;
                    } else {
                        DialogUtils.showAlert(activity, "请先修改套餐菜品或价格");
                        saleStateSwitch.setOpened(false);
                        item.halted = true;
                    }
                }
            });
            qrcodeIcon.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DishScanQRCodeActivity.class);
                intent.putExtra("title", "商品码");
                // The scan result comes back to the activity's onActivityResult under request code
                // 27.
                activity.startActivityForResult(intent, 27);
            });
            productNo.addTextChangedListener(new MaxLengthTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Runs after MaxLengthTextWatcher's own handling, then copies the text into
                    // the bound item's no.
                    item.no = s.toString();
                }
            });
            mCountChangeView.setCountChangeCallBack(new CountChangeView.CountChangeViewCallback() {
                @Override
                public void onCountChanged(boolean fromUser, int count) {
                    item.minCount = count;
                }

                @Override
                public void onCountCleared() {
                }
            });
        }

        void bind(ComboHaltDesc item) {
            // Set first because the setText below fires the text watcher, which must write into
            // this item and not the previously bound one.
            this.item = item;
            // The notice shows only when there are halt infos and describeHalt returns non-empty
            // text.
            if (!CollectionUtils.isEmpty(item.haltInfos) && !TextUtils.isEmpty(item.describeHalt())) {
                saleStateNotice.setVisibility(View.VISIBLE);
                saleStateNotice.setText(item.describeHalt());
            } else {
                saleStateNotice.setVisibility(View.GONE);
            }
            productNo.setText(item.no);
            mCountChangeView.setCurrentCount(item.minCount);
            saleStateSwitch.setOpened(item.status == 1);
            // The minimum-count area is hidden for item type 4 and shown for every other type.
            mMinCountArea.setVisibility(item.type != 4 ? View.VISIBLE : View.GONE);

        }
    }

}
