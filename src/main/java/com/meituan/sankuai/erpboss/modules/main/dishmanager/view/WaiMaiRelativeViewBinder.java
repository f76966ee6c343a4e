/*
 * Binds the target's name and category TextViews, its related-items RecyclerView and a division
 * view, all found by id in source, and unbind clears the four fields. Unbind is valid once, after
 * construction.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiRelativeViewBinder<T extends WaiMaiRelativeActivity> implements Unbinder {
    protected T target;

    public WaiMaiRelativeViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvErpSpuName = finder.findRequiredViewAsType(source, R.id.tv_erp_spu_name, "field 'tvErpSpuName'", TextView.class);
        target.tvErpSpuCategory = finder.findRequiredViewAsType(source, R.id.tv_erp_spu_category, "field 'tvErpSpuCategory'", TextView.class);
        target.rvWaiMaiRelative = finder.findRequiredViewAsType(source, R.id.rv_wai_mai_relative, "field 'rvWaiMaiRelative'", RecyclerView.class);
        // vDivision is fetched without a type, so any view class under v_division is accepted.
        target.vDivision = finder.findRequiredView(source, R.id.v_division, "field 'vDivision'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvErpSpuName = null;
        target.tvErpSpuCategory = null;
        target.rvWaiMaiRelative = null;
        target.vDivision = null;

        // Nulling target last arms the already-cleared check for any later call.
        this.target = null;
    }
}
