/*
 * Binds the side-dish chooser's save button, two radio buttons with their RadioGroup, a keyboard
 * spacer and the scroll view into a ChooseDishSideActivity. unbind nulls them in the same set and
 * may run only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v4.widget.NestedScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ChooseDishSideActivityUnbinder<T extends ChooseDishSideActivity> implements Unbinder {
    protected T target;

    public ChooseDishSideActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mSave = finder.findRequiredViewAsType(source, R.id.choose_dish_side_save, "field 'mSave'", TextView.class);
        // The two radio buttons and their group at choose_dish_side_switch are bound as separate
        // fields, so the target can read the group and each button independently.
        target.mUseClassify = finder.findRequiredViewAsType(source, R.id.choose_dish_side_use_classify, "field 'mUseClassify'", RadioButton.class);
        target.mUseCustom = finder.findRequiredViewAsType(source, R.id.choose_dish_side_use_custom, "field 'mUseCustom'", RadioButton.class);
        target.mSwitch = finder.findRequiredViewAsType(source, R.id.choose_dish_side_switch, "field 'mSwitch'", RadioGroup.class);
        // The Space view is bound by its own ID so the target can change it directly.
        target.mKeyboardLeaveSpace = finder.findRequiredViewAsType(source, R.id.choose_dish_side_keyboard_space, "field 'mKeyboardLeaveSpace'", Space.class);
        target.mScrollview = finder.findRequiredViewAsType(source, R.id.choose_dish_side_scrollview, "field 'mScrollview'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once target has been cleared, any further unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSave = null;
        target.mUseClassify = null;
        target.mUseCustom = null;
        target.mSwitch = null;
        target.mKeyboardLeaveSpace = null;
        target.mScrollview = null;

        this.target = null;
    }
}
