/*
 * Binds the WaiMai (takeout) section of the single-dish edit page. It shows the channel and
 * on-sale switches, the takeout category, a summary of takeout units and a marker when takeout
 * SKUs differ from the ERP SKUs. onBindViewHolder stores the holder and WaiMaiDishInfo, which
 * later methods read, and refreshViews picks a layout by mappingType. The holder's switch
 * listeners write straight back into that same WaiMaiDishInfo. Taps on the unit, category, diff
 * and relation rows go to onClick, which opens other activities.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishWaiMaiSkuActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.SelectSingleCategoryActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.WaiMaiErpRelativeActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.WaiMaiSkuDiffActivity;
import com.meituan.sankuai.erpboss.utils.PriceUtils;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * 编辑单品页外卖配置的Binder
 */
public class DishWaiMaiViewBinder extends ActivityAwareDishBinder<WaiMaiDishInfo, DishWaiMaiViewBinder.DishWaiMaiVH>
        implements View.OnClickListener {

    /**
     * The separator used to join unit specs is read from resources only when an activity is set;
     * otherwise it stays null.
     */
    public DishWaiMaiViewBinder(CreateOrEditSingleDishActivity activity) {
        setActivity(activity);
        if (getActivity() != null) {
            separator = getActivity().getString(R.string.sing_week_division);
        }
    }

    @Override
    protected DishWaiMaiVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the item
        // view to its parent.
        View view = inflater.inflate(R.layout.boss_binder_dish_wai_mai, parent, false);
        return new DishWaiMaiVH(view);
    }

    /**
     * Number of takeout SKUs flagged as differing by the last computeDiffs run; it is reset to
     * zero at the start of each run.
     */
    private int diffCount = 0;
    /**
     * Result of the last computeDiffs run, also read by showContainer; it keeps its old value
     * until hasDiffSkus runs again.
     */
    private boolean hasDiff = false;
    private String separator;
    /**
     * One Intent is reused by every unit-row tap; its target class and extra are overwritten
     * before each launch.
     */
    private Intent intent = new Intent();

    @Override
    protected void onBindViewHolder(DishWaiMaiVH holder, WaiMaiDishInfo dishData) {
        // Both are kept in fields because refreshViews, onClick and the holder's switch listeners
        // read them after this call returns.
        this.holder = holder;
        this.dishData = dishData;
        // With sortIndex 1, the channel row is hidden and the main container and sale-status row
        // are forced visible, so the channel switch is not set from saledOnWaiMai.
        if (this.dishData.sortIndex == 1) {
            holder.rlDishWaiMaiChannel.setVisibility(View.GONE);
            holder.llDishWaiMaiContainer.setVisibility(View.VISIBLE);
            holder.llDishWaiMaiContainerTwo.setVisibility(View.GONE);
            holder.rlWaiMaiSaleStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tbIsDishWaiMaiChannel.setOpened(dishData.saledOnWaiMai);
        }
        // waiMaiStatus 1 opens the on-sale switch; the switch listener writes 1 or 2 back.
        holder.tbIsSaleOnWaiMai.setOpened(dishData.waiMaiStatus == 1);

        refreshViews();
    }

    /**
     * mappingType 1 shows the full channel with category, units and diff marker. mappingType 2
     * shows only the relation link. Any other value fills category and units without touching the
     * channel or diff views.
     */
    public void refreshViews() {
        if (dishData.mappingType == 1) {
            showWaiMaiChannel();
            setCategoryText(dishData.waiMaiCateName);
            showSkuUnits();
            updateDiffVisibility();
        } else if (dishData.mappingType == 2) {
            showWaiMaiRelative();
        } else {
            holder.evDishWaiMaiCategory.setText(dishData.waiMaiCateName);
            showSkuUnits();
        }
    }

    /**
     * With SKU-level sale, every SKU of dishSpu is summarised; otherwise the single SKU is wrapped
     * in a one-item list, and with neither the unit text is cleared.
     */
    private void showSkuUnits() {
        if (dishData.useSkuLevelSale) {
            updateUnitSummary(dishData.dishSpu.dishSkus);
        } else if (dishData.singleSku != null) {
            List<DishSkuV2TO> skuListTemp = new ArrayList();
            skuListTemp.add(dishData.singleSku);
            updateUnitSummary(skuListTemp);
        } else {
            updateUnitSummary(null);
        }
    }

    /**
     * 显示映射关系视图
     */
    private void showWaiMaiRelative() {
        holder.llDishWaiMaiContainer.setVisibility(View.GONE);
        holder.tvWaiMaiRelative.setVisibility(View.VISIBLE);
        holder.tbIsDishWaiMaiChannel.setVisibility(View.GONE);
    }

    private void updateDiffVisibility() {
        // Calling hasDiffSkus here also recomputes hasDiff, diffCount and each takeout SKU's
        // isDiff flag.
        if (!hasDiffSkus()) {
            holder.tvDishWaiMaiDiff.setVisibility(View.GONE);
        } else {
            holder.tvDishWaiMaiDiff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算是否有不对应商品和外卖商品数据
     *
     * @return true:有不一致商品, false:没有不一致商品
     */
    public boolean hasDiffSkus() {
        // Without takeout SKUs there is nothing to compare, and the previous hasDiff and isDiff
        // values are left untouched.
        if (dishData.waiMaiSpu == null || dishData.waiMaiSpu.dishSkus == null) {
            return false;
        }
        return computeDiffs();
    }

    /**
     * Compares each takeout SKU with the ERP SKU whose id equals its erpSkuId. For example, a
     * takeout SKU with the same spec and price but packingboxNum 2, against the ERP SKU's 1, is
     * marked isDiff, sets hasDiff and raises diffCount to 1.
     */
    private boolean computeDiffs() {
        hasDiff = false;
        diffCount = 0;

        List<WaiMaiSkuV2TO> dishSkuList = dishData.waiMaiSpu.dishSkus;
        DishSkuV2TO erpDish;
        for (WaiMaiSkuV2TO waiMaiSku : dishSkuList) {
            erpDish = findSkuById(waiMaiSku.erpSkuId);
            if (erpDish != null) {
                // All four fields must match; price and box price go through
                // PriceUtils.integerEquals, while packingboxNum is compared with ==.
                boolean isSame = waiMaiSku.spec.equals(erpDish.spec)
                        && PriceUtils.integerEquals(waiMaiSku.price, erpDish.price)
                        && waiMaiSku.packingboxNum == erpDish.packingboxNum
                        && PriceUtils.integerEquals(erpDish.packingboxPrice, waiMaiSku.packingboxPrice);
                waiMaiSku.isDiff = !isSame;
                if (!isSame) {
                    hasDiff = true;
                    diffCount++;
                }
            } else {
                // A takeout SKU with no matching ERP SKU never counts as a difference.
                waiMaiSku.isDiff = false;
            }
        }
        return hasDiff;
    }

    /**
     * 查找erp单品属性列表中id一致的数据
     *
     * @param skuId 美团SKU的erpID
     */
    public DishSkuV2TO findSkuById(int skuId) {
        // Under SKU-level sale this searches dishSpu's SKUs; otherwise it checks only singleSku.
        // ERP SKUs whose id is null never match, which also keeps the Integer from being unboxed
        // while null.
        if (dishData.useSkuLevelSale) {
            DishSpuV2TO dishSpu = dishData.dishSpu;
            if (dishSpu != null && dishSpu.dishSkus != null) {
                for (DishSkuV2TO erpSku : dishSpu.dishSkus) {
                    if (erpSku.id != null && skuId == erpSku.id) {
                        return erpSku;
                    }
                }
            }
        } else if (dishData.singleSku != null && dishData.singleSku.id != null && dishData.singleSku.id == skuId) {
            return dishData.singleSku;
        }
        return null;
    }

    /**
     * 设置单元
     */
    public void setUnitText(CharSequence unit) {
        // holder is null until the first onBindViewHolder, so an earlier call does nothing.
        if (holder != null) {
            holder.evDishWaiMaiUnit.setText(unit);
        }
    }

    /**
     * 展示外卖配置项
     */
    public void showWaiMaiChannel() {
        showContainer();
        holder.tbIsDishWaiMaiChannel.setOpened(true);
        // Reads the on-sale state from dishSpu rather than dishData.waiMaiStatus, so dishSpu must
        // be set when mappingType is 1.
        holder.tbIsSaleOnWaiMai.setOpened(dishData.dishSpu.waiMaiStatus == 1);
    }

    /**
     * 展示外卖配置项
     */
    private void showContainer() {
        holder.llDishWaiMaiContainer.setVisibility(View.VISIBLE);
        // hasDiff may still hold the previous computation here; refreshViews calls
        // updateDiffVisibility afterwards, which recomputes it and can hide the marker again.
        if (hasDiff) {
            holder.tvDishWaiMaiDiff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置分类
     */
    public void setCategoryText(String category) {
        holder.evDishWaiMaiCategory.setText(category);
    }

    /**
     * 获取不一致数据
     */
    public List<WaiMaiSkuV2TO> getDiffSkus() {
        List<WaiMaiSkuV2TO> diffs = new ArrayList<>();
        // hasDiffSkus recomputes every isDiff flag first, so the filter below sees current
        // results; without takeout SKUs the returned list is empty.
        if (hasDiffSkus()) {
            List<WaiMaiSkuV2TO> dishSkuList = dishData.waiMaiSpu.dishSkus;
            for (WaiMaiSkuV2TO sku : dishSkuList) {
                if (sku.isDiff) {
                    diffs.add(sku);
                }
            }
        }
        return diffs;
    }

    /**
     * 显示选中单元
     */
    public void updateUnitSummary(List<DishSkuV2TO> selectedSkus) {
        // Only SKUs with saledOnWaiMai contribute their spec. Each spec is followed by the
        // separator, and then the last character is cut off. For example, specs S and L both on
        // sale become S, separator, L, with no trailing separator when it is one character long.
        if (!CollectionUtils.isEmpty(selectedSkus)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (DishSkuV2TO sku : selectedSkus) {
                if (sku.saledOnWaiMai) {
                    stringBuffer.append(sku.spec).append(separator);
                }
            }
            if (!TextUtils.isEmpty(stringBuffer)) {
                setUnitText(stringBuffer.subSequence(0, stringBuffer.length() - 1));
            } else {
                // When no SKU is on takeout sale, the unit row is blanked rather than left with
                // old text.
                setUnitText("");
            }
        } else {
            setUnitText("");
        }
    }

    private List<DishSkuV2TO> getSelectedSkus() {
        // Builds the list sent to DishWaiMaiSkuActivity. Under SKU-level sale it is dishSpu's own
        // SKU list; otherwise it is a new one-item list holding singleSku, which may be null. It
        // returns null when no activity is set.
        if (getActivity() != null) {
            if (dishData.useSkuLevelSale) {
                DishSpuV2TO dishSpu = dishData.dishSpu;
                return dishSpu.dishSkus;
            } else {
                ArrayList<DishSkuV2TO> skuListTemp = new ArrayList();
                skuListTemp.add(dishData.singleSku);
                return skuListTemp;
            }
        }
        return null;
    }

    /**
     * Package-visible holder from the last bind; setUnitText is the only method here that checks
     * it for null.
     */
    DishWaiMaiVH holder;
    private WaiMaiDishInfo dishData;

    class DishWaiMaiVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_dish_wai_mai_channel)
        View rlDishWaiMaiChannel;
        @BindView(R.id.ll_dish_wai_mai_container)
        View llDishWaiMaiContainer;
        @BindView(R.id.ll_dish_wai_mai_container_two)
        View llDishWaiMaiContainerTwo;
        @BindView(R.id.rl_dish_wai_mai_unit)
        View rlDishWaiMaiUnit;
        @BindView(R.id.ev_dish_wai_mai_unit)
        TextView evDishWaiMaiUnit;
        @BindView(R.id.rl_wai_mai_category)
        View rlWaiMaiCategory;
        @BindView(R.id.ev_dish_wai_mai_category)
        TextView evDishWaiMaiCategory;
        @BindView(R.id.tv_dish_wai_mai_diff)
        TextView tvDishWaiMaiDiff;
        @BindView(R.id.tv_wai_mai_relative)
        View tvWaiMaiRelative;
        @BindView(R.id.tb_is_dish_wai_mai_channel)
        SwitchButton tbIsDishWaiMaiChannel;
        @BindView(R.id.rl_wai_mai_sale_status)
        View rlWaiMaiSaleStatus;
        @BindView(R.id.tb_is_sale_on_wai_mai)
        SwitchButton tbIsSaleOnWaiMai;

        public DishWaiMaiVH(View itemView) {
            super(itemView);
            // Views must be bound before bindListeners, which dereferences them.
            ButterKnife.bind(this, itemView);
            bindListeners();
        }

        private void bindListeners() {
            // The channel switch shows or hides the settings container and mirrors its state into
            // saledOnWaiMai of the currently bound data.
            tbIsDishWaiMaiChannel.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton switchButton) {
                    llDishWaiMaiContainer.setVisibility(View.VISIBLE);
                    if (dishData != null) {
                        dishData.saledOnWaiMai = true;
                    }
                }

                @Override
                public void onClosed(SwitchButton switchButton) {
                    llDishWaiMaiContainer.setVisibility(View.GONE);
                    if (dishData != null) {
                        dishData.saledOnWaiMai = false;
                    }
                }
            });
            // The on-sale switch maps open to waiMaiStatus 1 and closed to 2, matching the check
            // in onBindViewHolder.
            tbIsSaleOnWaiMai.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton switchButton) {
                    dishData.waiMaiStatus = 1;
                }

                @Override
                public void onClosed(SwitchButton switchButton) {
                    dishData.waiMaiStatus = 2;
                }
            });
            // All four rows share the binder's onClick, which tells them apart by view id.
            rlDishWaiMaiUnit.setOnClickListener(DishWaiMaiViewBinder.this);
            rlWaiMaiCategory.setOnClickListener(DishWaiMaiViewBinder.this);
            tvWaiMaiRelative.setOnClickListener(DishWaiMaiViewBinder.this);
            tvDishWaiMaiDiff.setOnClickListener(DishWaiMaiViewBinder.this);
        }
    }

    @Override
    public void onClick(View view) {
        // dishSpu is read once before the switch; the diff branch skips its launch when it is
        // null.
        DishSpuV2TO dishSpu = dishData.dishSpu;
        switch (view.getId()) {
            case R.id.rl_wai_mai_category:
                StatsTracker.trackEvent("c_2iatkixt", "b_d1hmjybh");
                SelectSingleCategoryActivity.lunch(view.getContext(), 3, "waimai");
                break;
            case R.id.rl_dish_wai_mai_unit:
                StatsTracker.trackEvent("c_2iatkixt", "b_uiezsseg");
                List<DishSkuV2TO> skuListTemp = getSelectedSkus();
                intent.setClass(view.getContext(), DishWaiMaiSkuActivity.class);
                // The extra under wai_mai_model_select carries the list from getSelectedSkus,
                // which is null when no activity is set.
                intent.putExtra("wai_mai_model_select", (Serializable) skuListTemp);
                view.getContext().startActivity(intent);
                break;
            case R.id.tv_dish_wai_mai_diff:
                if (dishSpu != null) {
                    StatsTracker.trackEvent("c_2iatkixt", "b_wj4d9c33");
                    // Passes all ERP SKUs together with the freshly computed list of differing
                    // takeout SKUs.
                    WaiMaiSkuDiffActivity.launch(view.getContext(), dishSpu.dishSkus, getDiffSkus());
                }
                break;
            case R.id.tv_wai_mai_relative:
                // Opens the relation screen with the stored SKU mappings and the ERP SPU.
                WaiMaiErpRelativeActivity.launch(view.getContext(), dishData.skuMappings, dishData.dishSpu);
                break;
        }
    }
}
