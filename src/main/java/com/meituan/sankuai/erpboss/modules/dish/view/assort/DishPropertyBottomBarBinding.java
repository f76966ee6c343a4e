/*
 * Binds the bottom bar's left and right groups into the bar's fields, each group made of an icon,
 * a label and a layout. The constructor looks up each id in obj. Unbind nulls all six fields and
 * the target, and throws if it runs a second time.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishPropertyBottomBarBinding<T extends DishPropertyBottomBar> implements Unbinder {
    protected T target;

    public DishPropertyBottomBarBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mLeftIcon = finder.findRequiredViewAsType(obj, R.id.dish_property_left_icon, "field 'mLeftIcon'", ImageView.class);
        t.mLeftText = finder.findRequiredViewAsType(obj, R.id.dish_property_left_text, "field 'mLeftText'", TextView.class);
        t.mRightIcon = finder.findRequiredViewAsType(obj, R.id.dish_property_right_icon, "field 'mRightIcon'", ImageView.class);
        t.mRightText = finder.findRequiredViewAsType(obj, R.id.dish_property_right_text, "field 'mRightText'", TextView.class);
        // Lookups run in this order, so when several ids are missing, the first one that fails
        // here is the one reported.
        t.mLeftLayout = finder.findRequiredViewAsType(obj, R.id.dish_property_left_layout, "field 'mLeftLayout'", LinearLayout.class);
        t.mRightLayout = finder.findRequiredViewAsType(obj, R.id.dish_property_right_layout, "field 'mRightLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mLeftIcon = null;
        t.mLeftText = null;
        t.mRightIcon = null;
        t.mRightText = null;
        t.mLeftLayout = null;
        t.mRightLayout = null;
        this.target = null;
    }
}
