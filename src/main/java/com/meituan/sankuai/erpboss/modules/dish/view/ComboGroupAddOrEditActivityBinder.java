/*
 * Binds the views of the combo group add/edit screen to fields on the target activity and routes
 * six clickable views to its handler methods, using Butter Knife's Finder and Unbinder contract.
 * The constructor must run once the target's layout is in place, because each lookup is required
 * and throws if the id is absent or of the wrong type. Three of the clickable views have no target
 * field, so the binder keeps its own references to all six in order for unbind to detach their
 * listeners. unbind reverses the constructor and may be called only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class ComboGroupAddOrEditActivityBinder<T extends ComboGroupAddOrEditActivity>
        implements Unbinder {
    /**
     * Set to null at the end of unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * Each retained view is the one whose click listener was set in the constructor, kept so
     * unbind can remove that listener.
     */
    private View groupSelectDishView;

    private View checkRelevanceView;

    /**
     * Held only here: the target has no field for this view, only the onSettingDefault handler.
     */
    private View settingDefaultView;

    private View selectDishView;

    private View sortingView;

    private View copyGroupView;

    /**
     * target is final so the anonymous click listeners below can capture it; source is the root
     * the Finder searches, and the strings only label the error raised when an id is missing or
     * mistyped.
     */
    public ComboGroupAddOrEditActivityBinder(final T target,
            Finder finder, Object source) {
        this.target = target;
        target.rlSettingDefault = finder.findRequiredViewAsType(source, R.id.rl_setting_default, "field 'rlSettingDefault'", RelativeLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.evMealGroupName = finder.findRequiredViewAsType(source, R.id.ev_meal_group_name, "field 'evMealGroupName'", InputCheckEditText.class);
        target.evGroupRecommendPrice = finder.findRequiredViewAsType(source, R.id.ev_group_recommend_price, "field 'evGroupRecommendPrice'", InputCheckEditText.class);
        target.ccDishSelectCount = finder.findRequiredViewAsType(source, R.id.cc_dish_select_count, "field 'ccDishSelectCount'", CountChangeViewNew.class);
        target.rlDishCanRepeat = finder.findRequiredViewAsType(source, R.id.rl_dish_can_repeat, "field 'rlDishCanRepeat'", RelativeLayout.class);
        View view;
        // Using findRequiredView and then castView, instead of findRequiredViewAsType, keeps the
        // untyped view for the listener and the retained reference while still storing the typed
        // field on the target.
        view = finder.findRequiredView(source, R.id.tv_group_select_dish, "field 'tvGroupSelectDish' and method 'onGroupSelectDish'");
        target.tvGroupSelectDish = finder.castView(view, R.id.tv_group_select_dish, "field 'tvGroupSelectDish'", TextView.class);
        groupSelectDishView = view;
        // The debouncing listener filters rapid repeated taps, so one press triggers
        // onGroupSelectDish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupSelectDish(v);
            }
        });
        target.haltSale = finder.findRequiredViewAsType(source, R.id.halt_sale, "field 'haltSale'", RelativeLayout.class);
        target.dishTitle = finder.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", RelativeLayout.class);
        target.tbDishCanRepeat = finder.findRequiredViewAsType(source, R.id.tb_dish_can_repeat, "field 'tbDishCanRepeat'", ToggleButton.class);
        target.haltSaleReason = finder.findRequiredViewAsType(source, R.id.halt_sale_reason, "field 'haltSaleReason'", TextView.class);
        target.rlDishOrderCount = finder.findRequiredViewAsType(source, R.id.rl_dish_order_count, "field 'rlDishOrderCount'", RelativeLayout.class);
        target.rlGroupContainDish = finder.findRequiredViewAsType(source, R.id.rl_group_contain_dish, "field 'rlGroupContainDish'", RelativeLayout.class);
        target.saveAndNextButton = finder.findRequiredViewAsType(source, R.id.ll_bottom_save_and_next_button, "field 'saveAndNextButton'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.copy_group, "field 'copyGroup' and method 'onCopyGroup'");
        target.copyGroup = finder.castView(view, R.id.copy_group, "field 'copyGroup'", TextView.class);
        copyGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCopyGroup(v);
            }
        });
        view = finder.findRequiredView(source, R.id.check_relevance, "field 'checkRelevance' and method 'onCheckRelevance'");
        target.checkRelevance = finder.castView(view, R.id.check_relevance, "field 'checkRelevance'", TextView.class);
        checkRelevanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckRelevance(v);
            }
        });
        // Bound only for a method: nothing is written to the target, so the binder's own field is
        // the sole reference unbind can use.
        view = finder.findRequiredView(source, R.id.setting_default, "method 'onSettingDefault'");
        settingDefaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingDefault(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_dish, "method 'onCSelectDish'");
        selectDishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCSelectDish(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sorting, "method 'onSorting'");
        sortingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSorting(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one set target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Fields are nulled so the target stops holding views after its layout goes away.
        target.rlSettingDefault = null;
        target.mRecyclerView = null;
        target.evMealGroupName = null;
        target.evGroupRecommendPrice = null;
        target.ccDishSelectCount = null;
        target.rlDishCanRepeat = null;
        target.tvGroupSelectDish = null;
        target.haltSale = null;
        target.dishTitle = null;
        target.tbDishCanRepeat = null;
        target.haltSaleReason = null;
        target.rlDishOrderCount = null;
        target.rlGroupContainDish = null;
        target.saveAndNextButton = null;
        target.copyGroup = null;
        target.checkRelevance = null;
        // Removing each listener drops the anonymous instances that capture the target, so the
        // views no longer reference the activity.
        groupSelectDishView.setOnClickListener(null);
        groupSelectDishView = null;
        copyGroupView.setOnClickListener(null);
        copyGroupView = null;
        checkRelevanceView.setOnClickListener(null);
        checkRelevanceView = null;
        settingDefaultView.setOnClickListener(null);
        settingDefaultView = null;
        selectDishView.setOnClickListener(null);
        selectDishView = null;
        sortingView.setOnClickListener(null);
        sortingView = null;
        // Cleared last so the guard above rejects any further unbind.
        this.target = null;
    }
}
