/*
 * Binds the screen that relates a dish to takeout items: two TextViews for the dish name and
 * category, a RecyclerView of related entries, and a plain divider View. All four are fields with
 * no listeners. Unbind nulls them and the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiErpRelativeActivityBinding<T extends WaiMaiErpRelativeActivity> implements Unbinder {
  protected T target;

  public WaiMaiErpRelativeActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvErpSpuName = finder.findRequiredViewAsType(source, R.id.tv_erp_spu_name, "field 'tvErpSpuName'", TextView.class);
    target.tvErpSpuCategory = finder.findRequiredViewAsType(source, R.id.tv_erp_spu_category, "field 'tvErpSpuCategory'", TextView.class);
    target.rvWaiMaiRelative = finder.findRequiredViewAsType(source, R.id.rv_wai_mai_relative, "field 'rvWaiMaiRelative'", RecyclerView.class);
    // The divider is taken as an untyped View, so no type is checked.
    target.vDivision = finder.findRequiredView(source, R.id.v_division, "field 'vDivision'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvErpSpuName = null;
    target.tvErpSpuCategory = null;
    target.rvWaiMaiRelative = null;
    target.vDivision = null;

    this.target = null;
  }
}
