/*
 * Drives a settings panel for whether a dish is also offered on the WaiMai channel, along with its
 * category, its spec list, its on-sale status and a count of specs that differ from the WaiMai
 * record. Picks made in the category and spec screens come back as DishUpdateRequest events on the
 * EventBus, and these update the shared spuBean and the labels. Spec data also moves to and from
 * the host AddSingDishActivity, which is held weakly and must be set through setActivityRef before
 * any method that reads activityRef runs. setWaiMaiSpuData loads the WaiMai record and compares
 * its specs, and applyWaiMaiData later copies the panel's state into the bean being saved.
 * unsubscribe stops event delivery when the panel is discarded.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.GetWaiMaiSpuDetailResp;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuDetailTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSpuDetailTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishWaiMaiModelSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishWaiMaiSkuDiffActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.SingCategorySelectActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.DishUpdateRequest;
import unnamed.EventBus;

public class DishOutChannelContainer extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ev_out_channel_category)
    TextView evOutChannelCategory;

    @BindView(R.id.ev_out_channel_unit)
    TextView evOutChannelUnit;

    @BindView(R.id.rg_is_channel_out)
    RadioGroup rgIsChannelOut;

    @BindView(R.id.rl_out_channel_category)
    View rlOutChannelCategory;

    @BindView(R.id.rl_out_channel_unit)
    View rlOutChannelUnit;

    @BindView(R.id.rl_out_channel_diff)
    View rlOutChannelDiff;

    @BindView(R.id.rg_sing_is_sale)
    RadioGroup rgSingIsSale;

    @BindView(R.id.rl_sing_sale_status)
    View rlSingSaleStatus;

    @BindView(R.id.tv_diff_count)
    TextView tvDiffCount;

    @BindView(R.id.rl_is_channel_out)
    View rlIsChannelOut;

    /**
     * The inflated layout, added as this view's only child.
     */
    private View contentView;
    private Context context;
    /**
     * Subscription to the EventBus, released by unsubscribe.
     */
    private Subscription subscription;
    /**
     * Separator read from resources in subscribeEvents and appended after each spec name in
     * updateSkuNames.
     */
    private String weekDivision;
    /**
     * Number of mismatched specs counted by compareSkus and shown by showDiffCount.
     */
    private int diffCount = 0;
    /**
     * Set by compareSkus; showChannelViews reveals the diff row only while it is true.
     */
    private boolean hasSkuDiff = false;
    /**
     * Whether the dish is on the WaiMai channel. The channel radio group toggles it, and it gates
     * unsaleSku and applyWaiMaiData.
     */
    private boolean channelOut = false;
    /**
     * Becomes waiMaiSpuStatus 1 when true and 2 when false in fillCateAndStatus.
     */
    private boolean singOnSale = true;
    private String cateName;

    /**
     * Held weakly; each method that uses the activity skips its work once get() returns null.
     */
    private WeakReference<AddSingDishActivity> activityRef;
    /**
     * WaiMai record from setWaiMaiSpuData. While it is null, checkSkuDiff returns false and
     * getDiffData returns an empty list.
     */
    private WaiMaiSpuDetailTO spuDetail;
    /**
     * Rebuilt from scratch on each fillWaiMaiSkus call.
     */
    List<WaiMaiSkuTO> waiMaiSkus;
    /**
     * Replaced by setSpuData; its dishSkuList is replaced by spec events and by prepareSkuList.
     */
    private DishSpuBean spuBean = new DishSpuBean();
    /**
     * One Intent is reused for every launch, so extras put on it by earlier clicks stay on it.
     */
    private Intent intent = new Intent();

    public DishOutChannelContainer(Context context) {
        super(context);
        initView(context);
    }

    public DishOutChannelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishOutChannelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The bound fields are null until ButterKnife.bind runs, so
     * the listeners are attached after it. The layout is inflated without a parent and then added.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.boss_dish_channel_setting, null);
        ButterKnife.bind(this, contentView);
        rgIsChannelOut.setOnCheckedChangeListener(this);
        rgSingIsSale.setOnCheckedChangeListener(this);
        addView(contentView);
        subscribeEvents();
        initTags();
    }

    /**
     * Stores a warning string as the tag of the category and spec labels, the same labels
     * addCheckItems registers with the activity.
     */
    private void initTags() {
        evOutChannelCategory.setTag(context.getString(R.string.spu_waimai_category_warning));
        evOutChannelUnit.setTag(context.getString(R.string.spu_waimai_sku_warning));
    }

    /**
     * Receives every DishUpdateRequest posted on the bus; handleEvent keeps only the types it
     * knows.
     */
    private void subscribeEvents() {
        subscription = EventBus.getDefault().toObservable(DishUpdateRequest.class)
                .subscribe(event -> handleEvent(event));
        weekDivision = context.getString(R.string.sing_week_division);
    }

    /**
     * Any other type is ignored, which lets DishSaleTimeContainer share the same event class with
     * its own types.
     */
    private void handleEvent(DishUpdateRequest event) {
        switch (event.type) {
            // category chosen
            case 4359:
                cateName = event.text;
                setCateName(cateName);
                break;
            // sku list chosen
            case 4361:
                // The event's list replaces the bean's list even when it is null or empty, but
                // only a non-empty list is pushed to the activity and relabelled.
                spuBean.dishSkuList = event.skuList;
                if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
                    syncSkuToActivity();
                    updateSkuNames();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the specs of the entries with saledOnWaiMai set, putting weekDivision after each, then
     * drops the final character. For example, "Large" and "Small" with separator "," give
     * "Large,Small," and then "Large,Small". If nothing is sold, the label is cleared.
     */
    private void updateSkuNames() {
        StringBuffer sb = new StringBuffer();
        for (DishSkuBean skuBean : spuBean.dishSkuList) {
            if (skuBean.saledOnWaiMai) {
                sb.append(skuBean.specs);
                sb.append(weekDivision);
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            setSkuNames(sb.subSequence(0, sb.length() - 1));
        } else {
            setSkuNames("");
        }
    }

    /**
     * If the activity's spec list has rows, they are rebound to the current list. Otherwise only
     * the first entry is handed over as the activity's default spec.
     */
    public void syncSkuToActivity() {
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            SingModelListContainer skuContainer = activity.getSkuContainer();
            if (skuContainer.getChildCount() > 0) {
                skuContainer.bindSkuList(spuBean.dishSkuList);
            } else {
                if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
                    activity.updateDefaultSkuBean(spuBean.dishSkuList.get(0));
                }
            }
        }
    }

    /**
     * While the channel is on, clears saledOnWaiMai on every entry whose id matches, not just the
     * first, and refreshes the label. It does nothing when the channel is off or the list is
     * empty.
     */
    public void unsaleSku(DishSkuBean dishSkuBean) {
        if (!channelOut) {
            return;
        }
        if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
            for (DishSkuBean skuBean : spuBean.dishSkuList) {
                if (skuBean.id == dishSkuBean.id) {
                    skuBean.saledOnWaiMai = false;
                }
            }
            updateSkuNames();
        }
    }

    /**
     * Rebuilds spuBean.dishSkuList from the activity before the spec picker opens. With no rows,
     * it becomes a one-entry list holding the activity's default spec. With rows, it takes the
     * rows' list only if every row validates. On failed validation or a collected activity it
     * returns false and leaves the list as it was.
     */
    private boolean prepareSkuList() {
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            SingModelListContainer listContainer = activity.getSkuContainer();
            int childCount = listContainer.getChildCount();
            if (childCount <= 0) {
                spuBean.dishSkuList = new ArrayList<>();
                spuBean.dishSkuList.add(activity.getDefaultSkuBean());
                return true;
            } else if (listContainer.validateAll()) {
                spuBean.dishSkuList = listContainer.getDishSkuList();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void setCateName(String cateName) {
        evOutChannelCategory.setText(cateName);
    }

    public void setSkuNames(CharSequence names) {
        evOutChannelUnit.setText(names);
    }

    public void setDishModelToWaiMai() {

    }

    /**
     * The spec picker opens only when prepareSkuList succeeds. The diff screen receives the
     * current spec list and only the rows that compareSkus marked isDiff.
     */
    @OnClick({R.id.rl_out_channel_category, R.id.rl_out_channel_unit, R.id.tv_jump_to_diff})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_out_channel_category:
                intent.setClass(context, SingCategorySelectActivity.class);
                intent.putExtra("selected_category_name", 3);
                context.startActivity(intent);
                break;
            case R.id.rl_out_channel_unit:
                if (prepareSkuList()) {
                    intent.setClass(context, DishWaiMaiModelSelectActivity.class);
                    intent.putExtra("wai_mai_model_select", (Serializable) spuBean.dishSkuList);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_jump_to_diff:
                DishWaiMaiSkuDiffActivity.launch(context, spuBean.dishSkuList, getDiffData());
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves both radio groups, told apart by group id. rgIsChannelOut.check in
     * restoreChannelState can also invoke it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_is_channel_out:
                if (checkedId == R.id.rb_channel_out_y) {
                    channelOut = true;
                    showChannelViews();
                } else {
                    hideChannelViews();
                    channelOut = false;
                }
                break;
            case R.id.rg_sing_is_sale:
                if (checkedId == R.id.rb_sing_is_sale) {
                    singOnSale = true;
                } else {
                    singOnSale = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the panel's state into the bean passed in, which need not be spuBean, and returns
     * that same object. With the channel off, it sets saledOnWaiMai false, status 1, an empty
     * category and an empty WaiMai spec list. With the channel on, it fills the specs, category
     * and status.
     */
    public DishSpuBean applyWaiMaiData(DishSpuBean spuBean) {
        if (!channelOut) {
            clearWaiMaiFields(spuBean);
        } else {
            spuBean.saledOnWaiMai = channelOut;
            fillWaiMaiSkus(spuBean);
            fillCateAndStatus(spuBean);
        }
        return spuBean;
    }

    private void clearWaiMaiFields(DishSpuBean spuBean) {
        spuBean.saledOnWaiMai = false;
        spuBean.waiMaiSpuStatus = 1;
        spuBean.waiMaiCateName = "";
        spuBean.waiMaiSkuList = new ArrayList<>();
    }

    private void fillCateAndStatus(DishSpuBean spuBean) {
        spuBean.waiMaiCateName = cateName;
        if (singOnSale) {
            spuBean.waiMaiSpuStatus = 1;
        } else {
            spuBean.waiMaiSpuStatus = 2;
        }
    }

    /**
     * Makes one WaiMaiSkuTO for each sold spec, copying its WaiMai price, spec text and packing
     * box count and price. For example, spec A sold and spec B not sold give a one-element list
     * for A. A null or empty spec list leaves waiMaiSkuList as it was.
     */
    private void fillWaiMaiSkus(DishSpuBean spuBean) {
        if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
            waiMaiSkus = new ArrayList<>();
            for (DishSkuBean skuBean : spuBean.dishSkuList) {
                if (skuBean.saledOnWaiMai) {
                    WaiMaiSkuTO waiMaiSkuTO = new WaiMaiSkuTO();
                    waiMaiSkuTO.waiMaiPrice = skuBean.waiMaiPrice;
                    waiMaiSkuTO.waiMaiSkuSpecs = skuBean.specs;
                    waiMaiSkuTO.packingboxNum = skuBean.packingboxNum;
                    waiMaiSkuTO.packingboxPrice = skuBean.packingboxPrice;
                    waiMaiSkus.add(waiMaiSkuTO);
                }
            }
            spuBean.waiMaiSkuList = waiMaiSkus;
        }
    }

    /**
     * Should come before setWaiMaiSpuData, because findSkuById, compareSkus and
     * restoreChannelState read this bean.
     */
    public void setSpuData(DishSpuBean spuBean) {
        this.spuBean = spuBean;
    }

    /**
     * With mappingType 1, it keeps the detail, turns the channel on, shows the category and
     * computes the diff. With 2, it marks the channel on, clears the category and hides this
     * panel. Any other value changes nothing.
     */
    public void setWaiMaiSpuData(GetWaiMaiSpuDetailResp resp) {
        if (resp.mappingType == 1) {
            spuDetail = resp.spuDetailTo;
            restoreChannelState();
            cateName = spuDetail.cateName;
            setCateName(cateName);
            showDiffCount();
        } else if (resp.mappingType == 2) {
            channelOut = true;
            cateName = "";
            hideWaiMai();
        }
    }

    /**
     * Lets the activity show its own related view, then removes this panel from layout with GONE.
     */
    private void hideWaiMai() {
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            activity.showWaiMaiRelative();
        }
        setVisibility(GONE);
    }

    /**
     * Reveals the diff row and writes the count into the formatted string only when at least one
     * mismatch was found. Otherwise the row is left as it was.
     */
    private void showDiffCount() {
        if (checkSkuDiff()) {
            rlOutChannelDiff.setVisibility(View.VISIBLE);
            tvDiffCount.setText(getContext().getString(R.string.sing_out_unit_diff, diffCount + ""));
        }
    }

    public boolean checkSkuDiff() {
        if (spuDetail == null || spuDetail.skuDetailToList == null) {
            return false;
        }
        return compareSkus();
    }

    /**
     * For each WaiMai spec whose erpSkuId matches a local spec, it appends the local name and "、",
     * compares spec text, price and packing box count and price, copies the WaiMai price and
     * packing fields onto the local spec, and sets isDiff. WaiMai specs with no local match are
     * skipped and not counted. For example, three matches with one differing price give diffCount
     * 1 and hasSkuDiff true.
     */
    private boolean compareSkus() {
        // Reset on each call so repeated comparisons do not add up.
        hasSkuDiff = false;
        diffCount = 0;
        StringBuffer skuNames = new StringBuffer();
        DishSkuBean waiMaiSkuBean;
        boolean equalOfSpecAndPrice;
        for (WaiMaiSkuDetailTO skuDetailTO : spuDetail.skuDetailToList) {
            waiMaiSkuBean = findSkuById(skuDetailTO.erpSkuId);
            if (waiMaiSkuBean != null) {
                skuNames.append(waiMaiSkuBean.specs);
                skuNames.append("、");
                equalOfSpecAndPrice = (skuDetailTO.specs.equals(waiMaiSkuBean.specs) &&
                        waiMaiSkuBean.price.equals(skuDetailTO.price));
                equalOfSpecAndPrice = equalOfSpecAndPrice && (skuDetailTO.packingboxNum == waiMaiSkuBean.packingboxNum)
                        && waiMaiSkuBean.packingboxPrice.equals(skuDetailTO.packingboxPrice);
                // These writes come after the comparison, so the comparison sees the local values
                // as they were before this call.
                waiMaiSkuBean.waiMaiPrice = skuDetailTO.price;
                waiMaiSkuBean.packingboxNum = skuDetailTO.packingboxNum;
                waiMaiSkuBean.packingboxPrice = skuDetailTO.packingboxPrice;
                skuDetailTO.isDiff = !equalOfSpecAndPrice;
                if (!equalOfSpecAndPrice) {
                    hasSkuDiff = true;
                    diffCount++;
                }
            }
        }
        // Drops the trailing "、". With no matches, the spec label is left unchanged.
        if (!TextUtils.isEmpty(skuNames)) {
            setSkuNames(skuNames.substring(0, skuNames.length() - 1));
        }
        return hasSkuDiff;
    }

    /**
     * Linear search that returns the first entry with that id. It returns null if the bean or its
     * list is null or no entry matches.
     */
    public DishSkuBean findSkuById(int skuId) {
        if (spuBean != null && spuBean.dishSkuList != null) {
            for (DishSkuBean skuBeanTemp : spuBean.dishSkuList) {
                if (skuId == skuBeanTemp.id) {
                    return skuBeanTemp;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list on each call, filtered by the isDiff flags that the last compareSkus run
     * set.
     */
    public List<WaiMaiSkuDetailTO> getDiffData() {
        List<WaiMaiSkuDetailTO> skuDetailTOs = new ArrayList<>();
        if (spuDetail != null && spuDetail.skuDetailToList != null) {
            for (WaiMaiSkuDetailTO skuDetailTo : spuDetail.skuDetailToList) {
                if (skuDetailTo.isDiff) {
                    skuDetailTOs.add(skuDetailTo);
                }
            }
        }
        return skuDetailTOs;
    }

    /**
     * Turns the channel on and checks the yes button. When spuBean.waiMaiStatus is 2, it also
     * checks the not-on-sale button, which through onCheckedChanged sets singOnSale false.
     * Otherwise the sale radio is left as it was.
     */
    public void restoreChannelState() {
        channelOut = true;
        showChannelViews();
        rgIsChannelOut.check(R.id.rb_channel_out_y);
        if (spuBean.waiMaiStatus == 2) {
            rgSingIsSale.check(R.id.rb_sing_is_not_sale);
        }
    }

    /**
     * Registers both labels with the activity, then shows the category, spec and status rows. The
     * diff row appears only when the last comparison found a mismatch.
     */
    private void showChannelViews() {
        addCheckItems();
        rlOutChannelCategory.setVisibility(View.VISIBLE);
        rlOutChannelUnit.setVisibility(View.VISIBLE);
        rlSingSaleStatus.setVisibility(View.VISIBLE);
        if (hasSkuDiff) {
            rlOutChannelDiff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showChannelViews, except that the diff row is hidden in every case.
     */
    private void hideChannelViews() {
        removeCheckItems();
        rlOutChannelCategory.setVisibility(View.GONE);
        rlOutChannelDiff.setVisibility(View.GONE);
        rlOutChannelUnit.setVisibility(View.GONE);
        rlSingSaleStatus.setVisibility(View.GONE);
    }


    private void addCheckItems() {
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            activity.addCheckItem(evOutChannelCategory);
            activity.addCheckItem(evOutChannelUnit);
        }
    }

    private void removeCheckItems() {
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            activity.removeCheckItem(evOutChannelCategory);
            activity.removeCheckItem(evOutChannelUnit);
        }
    }

    public void setActivityRef(AddSingDishActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * After the first call, repeated calls do nothing.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
