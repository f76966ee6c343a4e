/*
 * Wires the add-dish screen's views onto a BaseAddDishActivity and releases them again. The
 * constructor looks up each view by resource id through the Finder and stores it in the target's
 * fields. It also attaches debounced click listeners that forward taps to selectImageByPicker and
 * resetIcon. The two clickable views are held in this object's own fields as well, so unbind can
 * still reach them to drop their listeners after the target's fields are nulled. unbind is meant
 * to run once: it nulls target last, and a second call throws.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class AddDishActivityUnbinder<T extends BaseAddDishActivity> implements Unbinder {
    protected T target;

    private View upLoadImageView;

    /**
     * Kept only so unbind can remove its listener, because the delete icon has no field on the
     * target.
     */
    private View iconDeleteView;

    public AddDishActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.evDishName = finder.findRequiredViewAsType(source, R.id.ev_dish_name, "field 'evDishName'", InputCheckEditText.class);
        view = finder.findRequiredView(source, R.id.tv_up_load_image, "field 'btUpLoadImage' and method 'selectImageByPicker'");
        target.btUpLoadImage = view;
        upLoadImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImageByPicker();
            }
        });
        target.ivUpLoad = finder.findRequiredViewAsType(source, R.id.iv_up_load, "field 'ivUpLoad'", ImageView.class);
        target.llIconContainer = finder.findRequiredView(source, R.id.ll_icon_container, "field 'llIconContainer'");
        target.toggleButton = finder.findRequiredViewAsType(source, R.id.toggle_sale_status, "field 'toggleButton'", ToggleButton.class);
        view = finder.findRequiredView(source, R.id.v_icon_delete, "method 'resetIcon'");
        iconDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetIcon();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so this turns a second unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.evDishName = null;
        target.btUpLoadImage = null;
        target.ivUpLoad = null;
        target.llIconContainer = null;
        target.toggleButton = null;

        upLoadImageView.setOnClickListener(null);
        upLoadImageView = null;
        iconDeleteView.setOnClickListener(null);
        iconDeleteView = null;

        this.target = null;
    }
}
