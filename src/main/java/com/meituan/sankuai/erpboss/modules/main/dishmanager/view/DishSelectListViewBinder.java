/*
 * Binds the search widgets of the dish-selection target and makes the select-complete view both a
 * field of the target and a click source whose clicks go to the target's onClick. The view is also
 * kept in this binder, since unbind nulls the target field first and still needs the view to
 * detach the listener.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;

public class DishSelectListViewBinder<T extends DishSelectListActivity> implements Unbinder {
    protected T target;
    private View selectCompleteView;

    public DishSelectListViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvCancel = finder.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.etSearch = finder.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", DishSearchView.class);
        target.flSearchContainer = finder.findRequiredViewAsType(source, R.id.flSearchContainer, "field 'flSearchContainer'", FrameLayout.class);
        // One lookup serves both the field and the click handler, so its error text names both.
        View view = finder.findRequiredView(source, R.id.tv_select_complete, "field 'tvSelectComplete' and method 'onClick'");
        target.tvSelectComplete = view;
        selectCompleteView = view;
        // The debouncing listener swallows quick repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvCancel = null;
        target.etSearch = null;
        target.searchView = null;
        target.flSearchContainer = null;
        target.tvSelectComplete = null;

        // Clearing the listener releases the captured target from the view's side.
        selectCompleteView.setOnClickListener(null);
        selectCompleteView = null;

        this.target = null;
    }
}
