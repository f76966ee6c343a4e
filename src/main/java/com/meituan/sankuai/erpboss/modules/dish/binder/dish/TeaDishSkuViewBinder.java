/*
 * Binds the SKU section of the single-dish edit page in a tea layout that always shows the
 * multiple-SKU list. Each bind stores the DishSkuInfo, fills or refreshes a TeaDishSkusAdapter
 * over its skuList, and pushes the SKUs into the activity's WaiMai section before asking the
 * activity to rebind that item. A deferred call also clears showStock on the unit section and
 * rebinds it. Price watchers write typed prices into the single SKU, and the edit row opens
 * MultiSpecActivity with a list rebuilt from that SKU when no multiple SKUs exist.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.TeaDishSkusAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.MultiSpecActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.util.ArrayList;
import java.util.List;

public class TeaDishSkuViewBinder extends ActivityAwareDishBinder<DishSkuInfo, TeaDishSkuViewBinder.DishSkuViewHolder> {

    private String sendCountLabel;

    /**
     * Last bound data, read by PriceTextWatcher; the holder keeps its own sku field, set in
     * bindSku.
     */
    private DishSkuInfo sku;

    public TeaDishSkuViewBinder(CreateOrEditSingleDishActivity activity) {
        setActivity(activity);
        // getString is called on activity directly, so this binder needs a non-null activity.
        sendCountLabel = activity.getString(R.string.text_weigh_dish_send_count);
    }

    @Override
    protected DishSkuViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // RecyclerView.
        final View view = inflater.inflate(R.layout.boss_binder_view_dish_sku_tea, null);
        return new DishSkuViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DishSkuViewHolder holder, DishSkuInfo skuInfo) {
        this.sku = skuInfo;
        holder.bindSku(skuInfo);
    }

    @Override
    protected void onBindViewHolder(DishSkuViewHolder holder, DishSkuInfo skuInfo, List<Object> payloads) {
        // Whatever the payloads carry, a full rebind follows, so payloads never narrow what is
        // refreshed.
        super.onBindViewHolder(holder, skuInfo, payloads);
        onBindViewHolder(holder, skuInfo);
    }

    /**
     * Holds the tea SKU views; its own sku field drives view setup, the WaiMai sync and the spec
     * list.
     */
    class DishSkuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ev_sku_price)
        InputCheckEditText evSkuPrice;
        @BindView(R.id.ll_default_sku_container)
        View llDefaultSkuContainer;
        @BindView(R.id.ev_sku_vip_price)
        InputCheckEditText evSkuVipPrice;

        @BindView(R.id.ll_multiple_sku_container)
        View llMultipleSkuContainer;
        @BindView(R.id.rv_multiple_sku)
        RecyclerView rvMultipleSku;
        @BindView(R.id.rl_edit_multiple_sku)
        View rlEditMultipleSku;

        private TeaDishSkusAdapter multiSpecAdapter;
        private DishSkuInfo sku;

        private DishSkuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupListeners();
        }

        public void setupListeners() {
            // Both price inputs are capped at 99999.99 through InputCheckEditText.
            evSkuPrice.setLimitPrice(99999.99F);
            evSkuVipPrice.setLimitPrice(99999.99F);
            rlEditMultipleSku.setOnClickListener(view -> {
                // The list passed is built by getSkuListForSpec, which may rewrite sku.skuList
                // first.
                MultiSpecActivity.launch(view.getContext(), getSkuListForSpec(), 24);
            });

            // Each watcher keeps its EditText so inputIng can tell the price field from the
            // member-price field by id.
            evSkuPrice.setEditTextTextWatcherStatus(new PriceTextWatcher(evSkuPrice));
            evSkuVipPrice.setEditTextTextWatcherStatus(new PriceTextWatcher(evSkuVipPrice));
        }

        /**
         * 添加多sku配置
         *
         * @param skuInfo sku数据
         */
        private void setupMultipleSkus(DishSkuInfo skuInfo) {
            if (getActivity() != null) {
                // A missing list is created and stored back on skuInfo, so later binds and syncs
                // read that same list object.
                if (skuInfo.skuList == null) {
                    skuInfo.skuList = new ArrayList<>();
                }
                // The layout manager and adapter are created once per holder; later binds only
                // hand the adapter the new list.
                if (multiSpecAdapter == null) {
                    // 设置List滑动
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvMultipleSku.setLayoutManager(layoutManager);
                    multiSpecAdapter = new TeaDishSkusAdapter(skuInfo.skuList, rvMultipleSku.getContext());
                    rvMultipleSku.setAdapter(multiSpecAdapter);
                } else {
                    multiSpecAdapter.replaceData(skuInfo.skuList);
                }
            }
        }

        private void showMultipleSkuMode() {
            // Posting defers the unit-section update until the item view's queue runs, after this
            // bind. It always passes false, so showStock is turned off.
            itemView.post(() -> {
                updateDishFlag(false);
            });
            setupMultipleSkus(sku);

            llDefaultSkuContainer.setVisibility(View.GONE);
            llMultipleSkuContainer.setVisibility(View.VISIBLE);
        }

        private void refreshSkuView() {
            // Views and adapter are set up first; then the SKUs are copied into the WaiMai
            // section.
            showMultipleSkuMode();

            syncSkusToDish();
        }

        private void syncSkusToDish() {
            final WaiMaiDishInfo dishDataV2TO = getActivity().getDishDataBuilder().getWaiMaiSection();
            // Only a non-null WaiMai section from the activity's data builder is updated.
            if (dishDataV2TO != null) {
                // With multiple SKUs, the WaiMai SPU receives the same skuList object, so later
                // edits to that list are seen there; otherwise only singleSku is copied over.
                // notifyItemChanged then rebinds the WaiMai item.
                dishDataV2TO.useSkuLevelSale = hasMultiSpec();
                if (getActivity() != null) {
                    if (hasMultiSpec()) {
                        if (dishDataV2TO.dishSpu == null) {
                            dishDataV2TO.dishSpu = new DishSpuV2TO();
                        }

                        dishDataV2TO.dishSpu.dishSkus = sku.skuList;
                    } else {
                        dishDataV2TO.singleSku = sku.singleSku;
                    }
                    getActivity().notifyItemChanged(WaiMaiDishInfo.class);
                }
            }
        }

        /**
         * Writes showStock on the unit section and asks the activity to rebind it; nothing happens
         * without an activity or unit section.
         */
        private void updateDishFlag(boolean hasMultiSpec) {
            DishUnitInfo dishUnitInfo = getDishConfig();
            if (dishUnitInfo != null) {
                dishUnitInfo.showStock = hasMultiSpec;
                notifyDishChanged();
            }
        }

        private DishUnitInfo getDishConfig() {
            if (getActivity() != null) {
                return getActivity().getDishDataBuilder().getUnitSection();
            } else {
                return null;
            }
        }

        private boolean hasMultiSpec() {
            // False when nothing is bound; otherwise DishSkuInfo.hasMultipleSkus decides.
            return sku != null && sku.hasMultipleSkus();
        }

        void notifyDishChanged() {
            if (getActivity() != null) {
                getActivity().notifyItemChanged(DishUnitInfo.class);
            }
        }

        private void bindSku(DishSkuInfo skuInfo) {
            this.sku = skuInfo;
            refreshSkuView();
        }

        /**
         * 主要用于多属性传值
         */
        private ArrayList<DishSkuV2TO> getSkuListForSpec() {
            // When the dish has no multiple SKUs, skuList is replaced by a single new SKU filled
            // from singleSku by DishSkuV2TO.skuShallowCopy. For example, with multiSpecEnabled and
            // an old list whose first spec is Large, the new SKU gets spec Large before the copy
            // runs. An existing empty list is left empty.
            if (sku != null) {
                if (!sku.hasMultipleSkus()) {
                    DishSkuV2TO dishSkuV2TO = new DishSkuV2TO();
                    if (sku.skuList == null) {
                        DishSkuV2TO.skuShallowCopy(dishSkuV2TO, sku.singleSku, false);
                        sku.skuList = new ArrayList<>();
                        sku.skuList.add(dishSkuV2TO);
                    } else {
                        if (sku.skuList.size() > 0) {
                            if (sku.multiSpecEnabled) {
                                dishSkuV2TO.spec = sku.skuList.get(0).spec;
                            }

                            DishSkuV2TO.skuShallowCopy(dishSkuV2TO, sku.singleSku, false);
                            sku.skuList.clear();
                            sku.skuList.add(dishSkuV2TO);
                        }
                    }
                }
                return sku.skuList;
            }
            return null;
        }
    }

    /**
     * Copies price input into the bound sku's singleSku as the user types; startInput and
     * completeInput do nothing.
     */
    class PriceTextWatcher implements InputCheckEditText.TextWatcherCallback {
        private EditText editText;

        PriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void startInput(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void inputIng(CharSequence text, int start, int before, int count) {
            // Reads the binder's sku field, not the holder's; with no single SKU the input is not
            // stored.
            if (sku.singleSku == null) {
                return;
            }
            int vId = editText.getId();
            switch (vId) {
                case R.id.ev_sku_price:
                    String priceStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(priceStr)) {
                        // Text is converted by DecimalUtils.parsePriceToCents, and an emptied
                        // field clears the price to null rather than zero.
                        sku.singleSku.price = DecimalUtils.parsePriceToCents(priceStr);
                    } else {
                        sku.singleSku.price = null;
                    }

                    break;
                case R.id.ev_sku_vip_price:
                    String memberPriceStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(memberPriceStr)) {
                        // The same rule applies to member price: empty text stores null.
                        sku.singleSku.memberPrice = DecimalUtils.parsePriceToCents(memberPriceStr);
                    } else {
                        sku.singleSku.memberPrice = null;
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
