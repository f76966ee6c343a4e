/*
 * Binds the section's views, then fills them from a new dish's defaults and subscribes to the
 * event bus for attributes chosen in DishParamActivity. onClick sends the current attributes to
 * that activity, and its answer comes back through the subscription into showAttrs. setSettingData
 * and applySettingData turn the same fields between a DishSpuBean and the views. Yes/no values are
 * read and set through the position of the checked button in each RadioGroup. unsubscribe ends the
 * bus subscription and the sale time container's own one.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.SpuAttrTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishParamActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.Subscription;
import unnamed.DishUpdateRequest;
import unnamed.EventBus;

/**
 * The "more settings" section of a single dish: attributes, description, search code, minimum
 * count, side-dish flags, weighing, where it shows and its sale time. setSettingData fills it from
 * a dish, applySettingData writes it back. Each yes/no group has "yes" as its first button.
 */
public class DishDefaultSettingContainer extends LinearLayout {

    /**
     * The event DishParamActivity posts with the chosen attributes.
     */
    private static final int PARAMS_CHOSEN = 4358;

    @BindView(R.id.ll_dish_default_setting)
    View llDishDefaultSetting;
    @BindView(R.id.ev_sing_attribute_selected)
    TextView evSingAttributeSelected;
    @BindView(R.id.ev_sing_describe)
    EditText evSingDescribe;
    @BindView(R.id.ev_sing_search_code)
    EditText evSingSearchCode;
    @BindView(R.id.tv_sing_send_count)
    CountChangeView tvSingSendCount;
    @BindView(R.id.rg_is_sing_sub)
    RadioGroup rgIsSingSub;
    @BindView(R.id.rg_is_add_sub_sing)
    RadioGroup rgIsAddSubSing;
    @BindView(R.id.rg_is_weighing_sing)
    RadioGroup rgIsWeighingSing;
    @BindView(R.id.rg_sing_show_position)
    RadioGroup rgSingShowPosition;
    @BindView(R.id.rg_sing_sale_time)
    RadioGroup rgSingSaleTime;
    @BindView(R.id.dstc_dish_sale_time_container)
    DishSaleTimeContainer dstcDishSaleTimeContainer;

    /**
     * The chosen attributes, replaced by a copy in showAttrs and handed out only as copies, so no
     * caller can change this list.
     */
    private List<SpuAttrTO> attrs = new ArrayList<>();
    /**
     * Null after unsubscribe().
     */
    private Subscription subscription;

    public DishDefaultSettingContainer(Context context) {
        super(context);
        initView(context);
    }

    public DishDefaultSettingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishDefaultSettingContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        View content = LayoutInflater.from(context).inflate(R.layout.boss_view_dish_default_setting, null);
        ButterKnife.bind(this, content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Set before the first setSettingData, so the first check already sets the sale time
        // container's visibility.
        rgSingSaleTime.setOnCheckedChangeListener((group, checkedId) ->
                dstcDishSaleTimeContainer.setVisibility(isYes(group) ? VISIBLE : GONE));
        // A new dish's form starts from a new dish's values (shown on the order page, ...).
        setSettingData(new DishSpuBean());
        // Stays open until unsubscribe().
        subscription = EventBus.getDefault().toObservable(DishUpdateRequest.class)
                .filter(event -> event.type == PARAMS_CHOSEN)
                .subscribe(event -> showAttrs(event.attrList));
    }

    /**
     * Opens the attribute editor with the attributes chosen so far.
     */
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), DishParamActivity.class);
        // The editor gets a copy of the list; its answer comes back only through the bus event,
        // which calls showAttrs.
        intent.putExtra("param_select", (Serializable) new ArrayList<>(attrs));
        getContext().startActivity(intent);
    }

    /**
     * Overwrites every field of the section from the dish; a null dish leaves the section as it
     * was.
     */
    public void setSettingData(DishSpuBean dish) {
        if (dish == null) {
            return;
        }
        showAttrs(dish.spuAttrList);
        evSingDescribe.setText(dish.desc);
        evSingSearchCode.setText(dish.code);
        tvSingSendCount.setCurrentCount(dish.minCount);
        setYes(rgIsSingSub, dish.sideDish);
        setYes(rgIsAddSubSing, dish.haveSideDish);
        setYes(rgIsWeighingSing, dish.canWeigh);
        // Only dcStatus 1 checks "yes"; any other value checks "no".
        setYes(rgSingShowPosition, dish.dcStatus == 1);
        // With no sale time the container is only hidden; its earlier data stays in it.
        setYes(rgSingSaleTime, dish.saleTime != null);
        if (dish.saleTime != null) {
            dstcDishSaleTimeContainer.setData(dish.saleTime);
        }
    }

    /**
     * Writes the section's values into the dish and returns it.
     */
    public DishSpuBean applySettingData(DishSpuBean dish) {
        // A null dish gives null and writes nothing.
        if (dish == null) {
            return null;
        }
        dish.spuAttrList = new ArrayList<>(attrs);
        dish.spuAttrListSize = attrs.size();
        dish.desc = evSingDescribe.getText().toString();
        // The search code is trimmed, and a blank one leaves dish.code as it was, so emptying the
        // field does not clear an existing code; the description is taken untrimmed.
        String code = evSingSearchCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            dish.code = code;
        }
        dish.minCount = tvSingSendCount.getCurrentCount();
        dish.sideDish = isYes(rgIsSingSub);
        dish.haveSideDish = isYes(rgIsAddSubSing);
        dish.canWeigh = isYes(rgIsWeighingSing);
        // Written as 1 or 2, which setSettingData reads back as "yes" or "no".
        dish.dcStatus = isYes(rgSingShowPosition) ? 1 : 2;
        // "No" drops any sale times entered in the hidden container.
        dish.saleTime = isYes(rgSingSaleTime) ? dstcDishSaleTimeContainer.getData() : null;
        return dish;
    }

    /**
     * A second call skips the already ended bus subscription but still calls the container's
     * unsubscribe.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        dstcDishSaleTimeContainer.unsubscribe();
    }

    private void showAttrs(List<SpuAttrTO> chosen) {
        // Null becomes an empty list; a non-null list is copied.
        attrs = chosen == null ? new ArrayList<>() : new ArrayList<>(chosen);
        StringBuilder names = new StringBuilder();
        for (SpuAttrTO attr : attrs) {
            // Nameless attributes are skipped: names "A", "" and "B" show as "A、B".
            if (TextUtils.isEmpty(attr.getName())) {
                continue;
            }
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(attr.getName());
        }
        evSingAttributeSelected.setText(names);
    }

    private static boolean isYes(RadioGroup group) {
        // An empty group or no checked button (id -1) counts as "no".
        return group.getChildCount() > 0 && group.getCheckedRadioButtonId() == group.getChildAt(0).getId();
    }

    private static void setYes(RadioGroup group, boolean yes) {
        // Groups with fewer than two buttons are left unchecked; the first button means "yes" and
        // the second "no".
        if (group.getChildCount() > 1) {
            group.check(group.getChildAt(yes ? 0 : 1).getId());
        }
    }
}
