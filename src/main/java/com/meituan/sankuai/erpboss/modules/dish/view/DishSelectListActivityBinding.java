/*
 * Binds the dish-selection screen's search widgets: a cancel TextView, a search EditText, a
 * DishSearchView and its FrameLayout container. It also binds a "select complete" view that is
 * both a field and a click source for the activity's onClick. Unbind nulls the activity fields
 * before detaching the listener through the binding's own reference.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSelectListActivityBinding<T extends DishSelectListActivity> implements Unbinder {
  protected T target;

  private View selectCompleteView;

  public DishSelectListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvCancel = finder.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // DishSearchView is a view type from this same package, so the layout must place that class at
    // this id or the typed lookup fails.
    target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", DishSearchView.class);
    target.flSearchContainer = finder.findRequiredViewAsType(source, R.id.flSearchContainer, "field 'flSearchContainer'", FrameLayout.class);
    View view;
    // This view is both a field and a click source. It is stored uncast, as a plain View, in
    // tvSelectComplete and in selectCompleteView.
    view = finder.findRequiredView(source, R.id.tv_select_complete, "field 'tvSelectComplete' and method 'onClick'");
    target.tvSelectComplete = view;
    selectCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.etSearch = null;
    target.searchView = null;
    target.flSearchContainer = null;
    target.tvSelectComplete = null;

    // Uses selectCompleteView because target.tvSelectComplete was nulled just above, so this order
    // relies on the binding's own copy.
    selectCompleteView.setOnClickListener(null);
    selectCompleteView = null;

    this.target = null;
  }
}
