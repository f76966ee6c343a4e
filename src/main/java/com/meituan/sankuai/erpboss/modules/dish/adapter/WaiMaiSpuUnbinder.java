/*
 * Assigns the spu name and category TextViews of a WaiMaiErpRelativeAdapter.SkuDiffListVH from the
 * source by id when constructed. unbind nulls both fields and the target, and throws
 * IllegalStateException on a repeat call.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiSpuUnbinder<T extends WaiMaiErpRelativeAdapter.SkuDiffListVH> implements Unbinder {
  protected T target;

  public WaiMaiSpuUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is not a TextView.
    target.tvWaiMaiSpuName = finder.findRequiredViewAsType(source, R.id.tv_wai_mai_spu_name, "field 'tvWaiMaiSpuName'", TextView.class);
    target.tvWaiMaiSpuCategory = finder.findRequiredViewAsType(source, R.id.tv_wai_mai_spu_category, "field 'tvWaiMaiSpuCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWaiMaiSpuName = null;
    target.tvWaiMaiSpuCategory = null;

    this.target = null;
  }
}
