/*
 * Shows and edits the SKU section of the single-dish create/edit screen: a weigh switch,
 * single-spec price fields, a multi-spec list and a weigh-spec picker. Each bound DishSkuInfo goes
 * to the holder, which picks one of three layouts (weigh, multi-spec or single-spec). It writes
 * the chosen mode into the activity's dish data builder, touching the waimai section and the unit
 * section, and asks the activity to refresh those items. Price watchers write typed prices back
 * into the item most recently passed to bindSku. The multi-spec and unit pickers are launched for
 * a result with fixed request codes.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSkusAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.dish.view.ChooseDishUnitActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.MultiSpecActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class DishSkuViewBinder extends ActivityAwareDishBinder {
    /**
     * Last item passed to bindSku. The price watchers edit its singleSku, so they follow whichever
     * item was bound most recently, not the holder that owns the edited field.
     */
    private DishSkuInfo currentSku;
    /**
     * Dialog text read once in the constructor and shown when weighing is combined with a minimum
     * send count.
     */
    private String sendCountText;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindSku((DishSkuViewHolder) holder, (DishSkuInfo) item);
    }

    /**
     * Payload variant: the base class handles the payloads first, then the whole item is rebound
     * as in the plain variant.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List list) {
        bindSku((DishSkuViewHolder) holder, (DishSkuInfo) item, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createSkuViewHolder(layoutInflater, viewGroup);
    }

    /**
     * The activity is stored first so holders created later can reach the dish data builder
     * through getActivity().
     */
    public DishSkuViewBinder(CreateOrEditSingleDishActivity activity) {
        super();
        setActivity(activity);
        sendCountText = activity.getString(R.string.text_weigh_dish_send_count);
    }

    protected DishSkuViewHolder createSkuViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.boss_binder_view_dish_sku, null);
        return new DishSkuViewHolder(root);
    }

    protected void bindSku(DishSkuViewHolder holder, DishSkuInfo sku) {
        // The item is recorded before the holder refills its views, because setting the price text
        // may reach the price watchers, which write into currentSku.
        currentSku = sku;
        holder.bindSkuInfo(sku);
    }

    protected void bindSku(DishSkuViewHolder holder, DishSkuInfo sku, List<Object> payloads) {
        super.onBindViewHolder(holder, sku, payloads);
        bindSku(holder, sku);
    }

    /**
     * Holder for the SKU row. Its skuInfo is replaced on every bind, while all listeners are
     * attached once in the constructor and read that field when they fire.
     */
    class DishSkuViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created the first time multi-spec mode is shown; later binds reuse it through
         * replaceData.
         */
        private DishSkusAdapter multipleSkuAdapter;

        @BindView(R.id.tb_is_weigh_dish)
        SwitchButton tbIsWeighDish;
        @BindView(R.id.rl_sku_add_container)
        View rlSkuAddContainer;
        @BindView(R.id.rl_edit_multiple_sku)
        View rlEditMultipleSku;
        @BindView(R.id.ll_multiple_sku_container)
        View llMultipleSkuContainer;
        @BindView(R.id.rv_multiple_sku)
        RecyclerView rvMultipleSku;
        @BindView(R.id.ll_default_sku_container)
        View llDefaultSkuContainer;
        @BindView(R.id.rl_weigh_sku_spec_container)
        View rlWeighSkuSpecContainer;
        @BindView(R.id.tv_weigh_sku_spec_selected)
        TextView tvWeighSkuSpecSelected;
        @BindView(R.id.ev_sku_price)
        InputCheckEditText evSkuPrice;
        @BindView(R.id.ev_sku_vip_price)
        InputCheckEditText evSkuVipPrice;

        /**
         * Item now shown by this holder. The listeners dereference it, so they depend on
         * bindSkuInfo having run before any user interaction.
         */
        private DishSkuInfo skuInfo;

        private DishSkuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListeners();
        }


        public void initListeners() {
            // Both price fields are given the same cap of 99999.99 through the widget's limit
            // setting.
            evSkuPrice.setLimitPrice(99999.99f);
            evSkuVipPrice.setLimitPrice(99999.99f);
            tbIsWeighDish.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton view) {
                    skuInfo.setCanWeigh(true);
                    PersonPreferences.putPersonBoolean("sp_dish_weigh_sku", true);
                    //开关后显示称重关联的规格列表 ，初始关联到公斤规格
                    setWeighSkuEnabled(true);
                    //如果可称重的话，给出提示
                    showCheckDialogIfNeeded();
                    if (getActivity() != null) {
                        getActivity().smoothScrollToPosition(DishSkuInfo.class);
                    }
                }

                @Override
                public void onClosed(SwitchButton view) {
                    skuInfo.setCanWeigh(false);
                    PersonPreferences.putPersonBoolean("sp_dish_weigh_sku", false);
                    //否则显示列表添加按钮
                    resetWeighUnit();
                    if (isMultipleSku())
                        showMultipleSkuMode();
                    else showSkuAddButton();
                    itemView.post(() ->
                            setUnitSelectable(true));
                    syncSkuToDishData();
                }
            });

            // The add button and the edit row both open the multi-spec screen with request code
            // 24. getSkuList rebuilds the list just before launch when the dish is in single-spec
            // mode.
            rlSkuAddContainer.setOnClickListener(v -> MultiSpecActivity.launch(v.getContext(), getSkuList(), 24));
            rlEditMultipleSku.setOnClickListener(v -> MultiSpecActivity.launch(v.getContext(), getSkuList(), 24));
            // The weigh-spec row opens the unit chooser with request code 25, while the unit
            // section uses 26.
            rlWeighSkuSpecContainer.setOnClickListener(v -> startChooseDishUnit(25));
            // Each price field gets its own watcher, and the watcher tells the fields apart by
            // view id.
            evSkuPrice.setEditTextTextWatcherStatus(new DishSkuPriceWatcher(evSkuPrice));
            evSkuVipPrice.setEditTextTextWatcherStatus(new DishSkuPriceWatcher(evSkuVipPrice));
        }

        /**
         * Returns the list object stored in skuInfo itself, so the caller and skuInfo share it.
         * The result is null only before any item is bound.
         */
        private ArrayList<DishSkuV2TO> getSkuList() {
            if (skuInfo == null) return null;
            // In single-spec mode the list is always rebuilt to exactly one entry, copied from
            // singleSku. For an existing non-empty list, the first spec is kept only when
            // multi-spec is enabled.
            if (!skuInfo.hasMultipleSkus()) {//单规格时，用单规格数据重建规格列表再传给多规格页面
                DishSkuV2TO sku = new DishSkuV2TO();
                if (skuInfo.skuList == null) {
                    DishSkuV2TO.skuShallowCopy(sku, skuInfo.singleSku, false);
                    skuInfo.skuList = new ArrayList<>();
                    skuInfo.skuList.add(sku);
                } else {
                    //更新规格相关的字段
                    if (skuInfo.multiSpecEnabled && skuInfo.skuList.size() > 0) {
                        // Example: single-spec mode, multiSpecEnabled true, list [A with spec S,
                        // B]. The new entry takes spec S before singleSku is copied into it, and
                        // the list becomes [new entry].
                        sku.spec = skuInfo.skuList.get(0).spec;
                    }
                    DishSkuV2TO.skuShallowCopy(sku, skuInfo.singleSku, false);
                    skuInfo.skuList.clear();
                    skuInfo.skuList.add(sku);
                }
            }
            return skuInfo.skuList;
        }

        /**
         * Rebinding reruns the mode setup. The weigh and multi-spec paths also resync the dish
         * data, but the single-spec path does not.
         */
        private void bindSkuInfo(DishSkuInfo info) {
            skuInfo = info;
            tbIsWeighDish.setOpened(info.canWeigh, false);
            // Weighing wins over multi-spec, so a weighing item gets the weigh layout even if its
            // list holds several specs. Passing false keeps the stored unit instead of forcing 公斤
            // on every rebind.
            if (info.canWeigh) {
                setWeighSkuEnabled(false);
            } else if (info.hasMultipleSkus()) {
                switchToMultipleSku();
            } else {
                showSingleSkuMode();
            }
        }

        /**
         * Does nothing while no activity is attached. Otherwise a null list is replaced by an
         * empty one, so the adapter and the later sync point at the same non-null list.
         */
        private void bindMultipleSkus(DishSkuInfo info) {
            if (getActivity() != null) {
                if (info.skuList == null) info.skuList = new ArrayList<>();
                if (multipleSkuAdapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                    rvMultipleSku.setLayoutManager(linearLayoutManager);
                    // The adapter receives skuInfo's own list object, not a copy made here.
                    multipleSkuAdapter = new DishSkusAdapter(info.skuList, rvMultipleSku.getContext());
                    rvMultipleSku.setAdapter(multipleSkuAdapter);
                } else {
                    multipleSkuAdapter.replaceData(info.skuList);
                }
            }
        }

        private void startChooseDishUnit(int requestCode) {
            if (getActivity() != null) {
                IntentCenter.INSTACE.startActivityForResult(getActivity(), ChooseDishUnitActivity.class,
                        requestCode);
            }
        }

        /**
         * The dialog appears only when a minimum send count is already set. The unit section runs
         * the mirror check when the count is raised while weighing is on, so the dialog shows for
         * whichever setting comes second. Either way the builder is then set read-only.
         */
        private void showCheckDialogIfNeeded() {
            if (getActivity() != null) {
                DishEditManager manager = getActivity().getDishDataBuilder();
                if (manager != null && manager.hasMinCount()) {
                    getActivity().showCheckDialog(sendCountText);
                    //一旦显示过，就不允许继续修改称重相关了
                    manager.setReadOnly(true);
                }
            }
        }

        /**
         * Weigh layout: the picker row is shown, the unit picker is disabled, the add button is
         * hidden, the single-spec fields are shown, and the dish data is synced. isOn only decides
         * whether the unit is reset to 公斤.
         */
        private void setWeighSkuEnabled(boolean isOn) {
            //如果可称重的话，统一称重单位，公斤，则隐藏掉商品列表和新增商品规格按钮
            showWeighSpecSelection(isOn);
            // Posted so the unit-section update runs after the current bind or click handling
            // returns.
            itemView.post(() ->
                    setUnitSelectable(false));
            hideSkuAddButton();
            showDefaultSkuMode();
            syncSkuToDishData();
        }

        private void showSingleSkuMode() {
            hideWeighSpecContainer();
            showDefaultSkuMode();
            //显示添加按钮
            showSkuAddButton();
        }

        private void hideSkuAddButton() {
            rlSkuAddContainer.setVisibility(View.GONE);
        }

        private void showSkuAddButton() {
            // The price fields are refilled from singleSku each time the button is shown. With no
            // singleSku they keep their previous text.
            bindSkuPrices(skuInfo.singleSku);
            rlSkuAddContainer.setVisibility(View.VISIBLE);
        }

        //展示称重规格选择ui，autoSelected 时单位设为公斤
        private void showWeighSpecSelection(boolean autoSelected) {
            // Without a singleSku, the unit and prices are left unchanged, but the picker row
            // still becomes visible.
            if (skuInfo.singleSku != null) {
                if (autoSelected) {
                    setSkuUnit("公斤");//设置为初始为公斤
                }
                bindSelectedSkuPrices(skuInfo.singleSku);
            }
            rlWeighSkuSpecContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Called only when weighing is switched off.
         */
        private void resetWeighUnit() {
            setSkuUnit("份");//恢复为默认的份
            hideWeighSpecContainer();
        }

        private void hideWeighSpecContainer() {
            rlWeighSkuSpecContainer.setVisibility(View.GONE);
        }

        /**
         * Multi-spec layout: the unit section's dish-number row is hidden through showStock on a
         * posted task, and the list is filled before the containers are swapped.
         */
        private void showMultipleSkuMode() {
            //隐藏SPUNo
            itemView.post(() ->
                    setDishNoVisible(false));
            bindMultipleSkus(skuInfo);
            llDefaultSkuContainer.setVisibility(View.GONE);
            llMultipleSkuContainer.setVisibility(View.VISIBLE);
        }

        private void showDefaultSkuMode() {
            itemView.post(() ->
                    setDishNoVisible(true));
            llDefaultSkuContainer.setVisibility(View.VISIBLE);
            llMultipleSkuContainer.setVisibility(View.GONE);
        }

        private void switchToMultipleSku() {
            hideSkuAddButton();
            hideWeighSpecContainer();
            showMultipleSkuMode();
            syncSkuToDishData();
        }

        /**
         * Same as bindSkuPrices but also shows the selected spec. A null price or member price
         * clears its field instead of showing a number.
         */
        private void bindSelectedSkuPrices(DishSkuV2TO sku) {
            if (sku != null) {
                tvWeighSkuSpecSelected.setText(sku.spec);
                if (sku.price != null) {
                    evSkuPrice.setText(DecimalUtils.formatCentsToPrice(sku.price.intValue()));
                } else {
                    evSkuPrice.setText("");
                }
                if (sku.memberPrice != null) {
                    evSkuVipPrice.setText(DecimalUtils.formatCentsToPrice(sku.memberPrice.intValue()));
                } else {
                    evSkuVipPrice.setText("");
                }
            }
        }

        private void bindSkuPrices(DishSkuV2TO sku) {
            if (sku != null) {
                if (sku.price != null) {
                    evSkuPrice.setText(DecimalUtils.formatCentsToPrice(sku.price.intValue()));
                } else {
                    evSkuPrice.setText("");
                }
                if (sku.memberPrice != null) {
                    evSkuVipPrice.setText(DecimalUtils.formatCentsToPrice(sku.memberPrice.intValue()));
                } else {
                    evSkuVipPrice.setText("");
                }
            }
        }

        /**
         * Copies the current mode into the waimai section. useSkuLevelSale follows isMultipleSku,
         * and either the spu's dishSkus or singleSku is pointed at this item's own objects, so
         * later edits here appear there without another copy. It returns early when the builder
         * has no waimai section.
         */
        private void syncSkuToDishData() {
            WaiMaiDishInfo waiMaiDishInfo = getActivity().getDishDataBuilder().getWaiMaiSection();
            if (waiMaiDishInfo == null) return;
            waiMaiDishInfo.useSkuLevelSale = isMultipleSku();
            if (getActivity() != null) {
                if (isMultipleSku()) {
                    if (waiMaiDishInfo.dishSpu == null)
                        waiMaiDishInfo.dishSpu = new DishSpuV2TO();
                    waiMaiDishInfo.dishSpu.dishSkus = skuInfo.skuList;
                } else {
                    waiMaiDishInfo.singleSku = skuInfo.singleSku;
                }
                getActivity().notifyItemChanged(WaiMaiDishInfo.class);
            }
        }

        /**
         * Sets the unit section's showPrice flag, which DishUnitViewBinder uses to show or hide
         * the unit picker row, then refreshes that item.
         */
        private void setUnitSelectable(boolean isSelectable) {
            DishUnitInfo unitInfo = getDishUnit();
            if (unitInfo != null) {
                unitInfo.showPrice = isSelectable;
                notifyDishUnitChanged();
            }
        }

        /**
         * Sets showStock, which DishUnitViewBinder uses to show or hide the dish-number scan row.
         */
        private void setDishNoVisible(boolean isSelectable) {
            DishUnitInfo unitInfo = getDishUnit();
            if (unitInfo != null) {
                unitInfo.showStock = isSelectable;
                notifyDishUnitChanged();
            }
        }


        /**
         * Returns null when no activity is attached, so both setters above then do nothing.
         */
        private DishUnitInfo getDishUnit() {
            if (getActivity() != null) {
                return getActivity().getDishDataBuilder().getUnitSection();
            }
            return null;
        }


        private boolean isMultipleSku() {
            return skuInfo != null && skuInfo.hasMultipleSkus();
        }

        /**
         * Writes the unit straight into the builder; the unit row shows it after the unit item is
         * next rebound.
         */
        private void setSkuUnit(String unit) {
            if (getActivity() != null) {
                getActivity().getDishDataBuilder().setUnit(unit);
            }
        }

        void notifyDishUnitChanged() {
            if (getActivity() != null) {
                getActivity().notifyItemChanged(DishUnitInfo.class);
            }
        }

    }

    /**
     * Every keystroke in a price field is parsed into currentSku.singleSku. Empty text stores null
     * rather than zero, and nothing is written when the item has no singleSku.
     */
    class DishSkuPriceWatcher implements InputCheckEditText.TextWatcherCallback {
        private EditText editText;

        DishSkuPriceWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void startInput(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            if (currentSku.singleSku == null) return;
            switch (editText.getId()) {
                case R.id.ev_sku_price:
                    String skuPriceStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(skuPriceStr)) {
                        currentSku.singleSku.price = DecimalUtils.parsePriceToCents(skuPriceStr);
                    } else {
                        currentSku.singleSku.price = null;
                    }
                    break;
                case R.id.ev_sku_vip_price:
                    String skuVipPriceStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(skuVipPriceStr)) {
                        currentSku.singleSku.memberPrice = DecimalUtils.parsePriceToCents(skuVipPriceStr);
                    } else {
                        currentSku.singleSku.memberPrice = null;
                    }
                    break;
            }
        }

        @Override
        public void completeInput(Editable s) {

        }
    }
}
