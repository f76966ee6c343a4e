/*
 * Binds the default-dish settings screen's RecyclerView to the activity, and releases it along
 * with the target on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SettingDefaultDishActivityBinding<T extends SettingDefaultDishActivity> implements Unbinder {
  protected T target;

  public SettingDefaultDishActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Uses the same rv_recycleView id as the relevance-meals screen, but each binding looks it up
    // only in its own source.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
