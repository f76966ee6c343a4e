/*
 * Butterknife-style binder that fills a related sku row holder's two TextViews, for the spu name
 * and its category, through the Finder, and clears them on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiSkuRelativeViewBinder<T extends DishWaiMaiSkuRelativeAdapter.SkuDiffListVH> implements Unbinder {
    protected T target;

    public WaiMaiSkuRelativeViewBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvWaiMaiSpuName = finder.findRequiredViewAsType(source, R.id.tv_wai_mai_spu_name, "field 'tvWaiMaiSpuName'", TextView.class);
        target.tvWaiMaiSpuCategory = finder.findRequiredViewAsType(source, R.id.tv_wai_mai_spu_category, "field 'tvWaiMaiSpuCategory'", TextView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvWaiMaiSpuName = null;
    target.tvWaiMaiSpuCategory = null;
    this.target = null;
  }
}
