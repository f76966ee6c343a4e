/*
 * Renders the printer row of the single-dish form. It has a switch for whether printing is enabled
 * and a text that shows the chosen printer names. Each bind stores the section in a binder-level
 * field. Both the switch listener and the row click read that field. Switching writes the enabled
 * flag into the section and shows or hides the select row. Tapping the row logs a click and opens
 * the printer selection screen with the section's printerConfigs.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishPrinterSection;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishPrinterSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.List;

public class DishPrinterViewBinder extends ActivityAwareDishBinder<DishPrinterSection, DishPrinterViewBinder.DishPrinterVH> {
    /**
     * The field lives on the binder, not the holder, so every holder's listeners act on whichever
     * section was bound last.
     */
    private DishPrinterSection dishPrinter;

    public DishPrinterViewBinder(CreateOrEditSingleDishActivity aty) {
        setActivity(aty);
    }

    @Override
    protected DishPrinterVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_printer, parent, false);// 将xml变为View
        return new DishPrinterVH(view);
    }

    @Override
    protected void onBindViewHolder(DishPrinterVH holder, DishPrinterSection dishPrinter) {
        this.dishPrinter = dishPrinter;
        holder.tbIsDishPrinter.setOpened(dishPrinter.isEnabled());
        holder.evDishPrinterSelected.setText(dishPrinter.printerNames);
    }

    class DishPrinterVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tbIsDishPrinter)
        SwitchButton tbIsDishPrinter;

        @BindView(R.id.rlDishPrinterSelected)
        View rlDishPrinterSelected;

        @BindView(R.id.evDishPrinterSelected)
        TextView evDishPrinterSelected;

        public DishPrinterVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupListeners();
        }

        private void setupListeners() {
            tbIsDishPrinter.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton view) {
                    rlDishPrinterSelected.setVisibility(View.VISIBLE);
                    // The field is null before the first bind, so toggling then only changes
                    // visibility.
                    if (dishPrinter != null) {
                        dishPrinter.setEnabled(true);
                    }
                }

                @Override
                public void onClosed(SwitchButton view) {
                    rlDishPrinterSelected.setVisibility(View.GONE);
                    if (dishPrinter != null) {
                        dishPrinter.setEnabled(false);
                    }
                }
            });

            rlDishPrinterSelected.setOnClickListener(v -> {
                // printerConfigs is read at click time from the last bound section, not from a
                // copy taken at bind.
                launchPrinterSelect(dishPrinter.printerConfigs);
            });
        }
    }

    private void launchPrinterSelect(List<PrinterConfigBaseData> printerConfigs) {
        // The click tracking and the screen launch both run only while an activity is attached.
        if (getActivity() != null) {
            StatsTracker.trackClick("c_2iatkixt", "b_fevpq3vr"); //埋点
            DishPrinterSelectActivity.launch(getActivity(), printerConfigs);
        }
    }

}
