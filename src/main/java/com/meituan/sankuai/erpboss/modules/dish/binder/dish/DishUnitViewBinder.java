/*
 * Shows and edits the unit section of the single-dish screen: selected unit, dish number, search
 * code and minimum send count. Each bind stores the DishUnitInfo twice: in the binder for the text
 * watchers, and in the holder for the count callback. User input is written back into that object
 * as it happens. Row visibility follows the showPrice and showStock flags, which the SKU section
 * sets before asking the activity to refresh this item. Raising the send count while weighing is
 * on shows the check dialog and makes the dish builder read-only.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitInfo;
import com.meituan.sankuai.erpboss.modules.dish.view.ChooseDishUnitActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishUnitViewBinder extends ActivityAwareDishBinder {
    /**
     * Binder-level reference read by DishUnitInputWatcher; the holder keeps its own, read by the
     * count callback.
     */
    private DishUnitInfo dishUnit;
    private String sendCountText;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindDishUnit((DishUnitViewHolder) holder, (DishUnitInfo) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createDishUnitViewHolder(layoutInflater, viewGroup);
    }

    public DishUnitViewBinder(CreateOrEditSingleDishActivity activity) {
        super();
        sendCountText = activity.getString(R.string.text_weigh_dish_send_count);
        setActivity(activity);
    }

    protected DishUnitViewHolder createDishUnitViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets layout params from the
        // list.
        View root = inflater.inflate(R.layout.boss_binder_dish_unit, parent, false);
        return new DishUnitViewHolder(root);
    }

    protected void bindDishUnit(DishUnitViewHolder holder, DishUnitInfo unitInfo) {
        dishUnit = unitInfo;
        holder.bindDishUnit(unitInfo);
    }

    class DishUnitViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ev_dish_unit_selected)
        TextView evDishUnitSelected;
        @BindView(R.id.ev_dish_no)
        InputCheckEditText evDishNo;
        @BindView(R.id.ev_sing_search_code)
        InputCheckEditText evSingSearchCode;
        @BindView(R.id.tv_dish_send_count)
        CountChangeViewNew tvDishSendCount;
        @BindView(R.id.rl_dish_unit_selected)
        View rlDishUnitSelected;
        @BindView(R.id.rl_dish_no_container)
        View rlDishNoContainer;

        /**
         * Item for the count callback; inside this holder it shadows the binder field of the same
         * name.
         */
        DishUnitInfo dishUnit;

        DishUnitViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListeners();
        }

        private void initListeners() {
            // The count cannot go below 0. The upper bound of 99 is applied on every bind.
            tvDishSendCount.setMinCount(0);
            // The unit row opens the unit chooser with request code 26.
            rlDishUnitSelected.setOnClickListener(v -> startChooseDishUnit(26));
            tvDishSendCount.setCountChangeCallBack(new CountChangeViewNew.CountChangeViewNewCallback() {
                @Override
                public void onCountChanged(boolean isAdd, int count) {
                    // The new count is stored first because the dialog check tests minCount. Each
                    // change, up or down, bumps the statistics counter, but only while an activity
                    // is attached.
                    dishUnit.minCount = count;
                    if (getActivity() != null) {
                        getActivity().getDishAddOrEditStatisticsBean().saleChangeCount++;
                        if (dishUnit.minCount > 0) {
                            showCheckDialogIfNeeded();
                        }
                    }
                }

                @Override
                public void onCountCleared() {
                }
            });

            // Starts a scan of code type 1 and passes evDishNo's view id to the scan screen.
            rlDishNoContainer.setOnClickListener(v -> launchDishNoScan(1, evDishNo.getId()));
            evSingSearchCode.setEditTextTextWatcherStatus(new DishUnitInputWatcher(evSingSearchCode));
            evDishNo.setEditTextTextWatcherStatus(new DishUnitInputWatcher(evDishNo));
        }

        private void launchDishNoScan(int codeType, int dishNoEditId) {
            if (getActivity() != null) {
                DishScanQRCodeActivity.launch(getActivity(), getActivity().getString(R.string.dish_no_scan), codeType, dishNoEditId);
            }
        }

        /**
         * Mirror of the SKU section's check: the dialog shows only when the builder reports
         * weighing, and the builder then turns read-only.
         */
        private void showCheckDialogIfNeeded() {
            DishEditManager manager = getActivity().getDishDataBuilder();
            if (manager != null && manager.canWeigh()) {
                getActivity().showCheckDialog(sendCountText);
                //一旦显示过，就不允许继续修改称重相关了
                manager.setReadOnly(true);
            }
        }

        /**
         * A null item leaves every view unchanged. dishNo fills the search-code field, and
         * defaultSku.no fills the dish-number field, which keeps its old text when there is no
         * defaultSku.
         */
        private void bindDishUnit(DishUnitInfo dishUnitInfo) {
            dishUnit = dishUnitInfo;
            if (dishUnitInfo != null) {
                evDishUnitSelected.setText(dishUnitInfo.unit);
                evSingSearchCode.setText(dishUnitInfo.dishNo);
                if (dishUnitInfo.defaultSku != null) {
                    evDishNo.setText(dishUnitInfo.defaultSku.no);
                }
                tvDishSendCount.setCurrentCount(dishUnitInfo.minCount);
                tvDishSendCount.setMaxCount(99);
                // showPrice controls the unit picker row and showStock the dish-number row; the
                // SKU section changes both flags.
                rlDishUnitSelected.setVisibility(dishUnitInfo.showPrice ? View.VISIBLE : View.GONE);
                rlDishNoContainer.setVisibility(dishUnitInfo.showStock ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void startChooseDishUnit(int requestCode) {
        if (getActivity() != null) {
            IntentCenter.INSTACE.startActivityForResult(getActivity(), ChooseDishUnitActivity.class,
                    requestCode);
        }
    }

    class DishUnitInputWatcher implements InputCheckEditText.TextWatcherCallback {
        private EditText editText;

        DishUnitInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void startInput(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each keystroke is written into the last-bound item, with the target field chosen by view
         * id. Dish-number input is dropped when there is no defaultSku.
         */
        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            if (dishUnit == null) return;
            switch (editText.getId()) {
                case R.id.ev_sing_search_code:
                    dishUnit.dishNo = editText.getText().toString();
                    break;
                case R.id.ev_dish_no:
                    if (dishUnit.defaultSku != null) {
                        dishUnit.defaultSku.no = editText.getText().toString();
                    }
                    break;
            }
        }

        @Override
        public void completeInput(Editable s) {

        }
    }
}
