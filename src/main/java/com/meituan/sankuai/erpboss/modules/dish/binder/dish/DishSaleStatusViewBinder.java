/*
 * Renders the sale-status row as a switch tied to the section's status code. On bind, a status of
 * 1 shows the switch opened and any other value shows it closed. Toggling writes 1 when opened and
 * 2 when closed back into the section. The holder is static and keeps its own section reference,
 * so each row edits only the section last bound to it.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishStatusSection;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishSaleStatusViewBinder extends ActivityAwareDishBinder<DishStatusSection, DishSaleStatusViewBinder.DishSaleStatusVH> {
    public DishSaleStatusViewBinder(CreateOrEditSingleDishActivity aty) {
        setActivity(aty);
    }

    @Override
    protected DishSaleStatusVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_sale_status, parent, false);// 将xml变为View
        return new DishSaleStatusVH(view);
    }

    @Override
    protected void onBindViewHolder(DishSaleStatusVH holder, DishStatusSection saleStatus) {
        holder.setData(saleStatus);
    }

    static class DishSaleStatusVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tbIsDishSaleStatus)
        SwitchButton tbIsDishSaleStatus;

        /**
         * Null until setData runs, and the listeners write nothing while it is null.
         */
        DishStatusSection saleStatus;

        public DishSaleStatusVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupListeners();
        }

        private void setupListeners() {
            tbIsDishSaleStatus.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton view) {
                    if (saleStatus != null) {
                        saleStatus.status = 1;
                    }
                }

                @Override
                public void onClosed(SwitchButton view) {
                    if (saleStatus != null) {
                        saleStatus.status = 2;
                    }
                }
            });
        }

        private void setData(DishStatusSection dishStatusSection) {
            this.saleStatus = dishStatusSection;
            if (dishStatusSection != null) {
                // Only status 1 opens the switch. A section with status 2 or 0 shows closed. A
                // null section leaves the switch as it was from the earlier bind.
                tbIsDishSaleStatus.setOpened(dishStatusSection.status == 1);
            }
        }
    }
}
