/*
 * Binds six view fields of an ImportRecordDishActivityV2 when it is constructed and clears them
 * again in unbind. The constructor fills each field with a required lookup by view id through the
 * Finder: four are typed as RecyclerView, TextView or Button, and two stay plain views. unbind
 * nulls the same six fields and drops its reference to the target, so the activity no longer holds
 * those views.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ImportRecordDishActivityV2Unbinder<T extends ImportRecordDishActivityV2> implements Unbinder {
  protected T target;

  public ImportRecordDishActivityV2Unbinder(final T target, final Finder finder, Object source) {
    this.target = target;

    target.container = finder.findRequiredView(source, R.id.rlContainer, "field 'container'");
    target.rvCates = finder.findRequiredViewAsType(source, R.id.rvImportRecordCates, "field 'rvCates'", RecyclerView.class);
    target.rvDishes = finder.findRequiredViewAsType(source, R.id.rvImportRecordDishes, "field 'rvDishes'", RecyclerView.class);
    target.tvCateName = finder.findRequiredViewAsType(source, R.id.tvCurrentCategory, "field 'tvCateName'", TextView.class);
    target.btnImport = finder.findRequiredViewAsType(source, R.id.btnImportRecordDish, "field 'btnImport'", Button.class);
    target.emptyDishView = finder.findRequiredView(source, R.id.tvEmptyDishTips, "field 'emptyDishView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.container = null;
    target.rvCates = null;
    target.rvDishes = null;
    target.tvCateName = null;
    target.btnImport = null;
    target.emptyDishView = null;

    // Clearing the held target is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
