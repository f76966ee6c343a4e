/*
 * Creates the ButterKnife view binding for a DishSideParamViewHolder: bind passes the holder, the
 * finder and the source object to DishSideViewBinder$DishSideParamViewHolder_ViewBinding and
 * returns that object as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DishSideViewBinder$DishSideParamViewHolder_ViewBinder implements ViewBinder<DishSideViewBinder.DishSideParamViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DishSideViewBinder$DishSideParamViewHolder_ViewBinder() {
        // When PatchProxy.isSupport reports that changeQuickRedirect takes over this constructor,
        // the call goes through PatchProxy.accessDispatch; otherwise nothing else runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc1eeced86941db516ed5ebb23d7cec0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc1eeced86941db516ed5ebb23d7cec0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public Unbinder bind(Finder finder, DishSideViewBinder.DishSideParamViewHolder dishSideParamViewHolder, Object obj) {
        // Same redirect check as the constructor; when it applies, the Unbinder comes from
        // accessDispatch and no binding is built here.
        if (PatchProxy.isSupport(new Object[]{finder, dishSideParamViewHolder, obj}, this, changeQuickRedirect, false, "ee3fc0ec3e6bdb5d7c5f8bcd5f3cb41b", 4611686018427387904L, new Class[]{Finder.class, DishSideViewBinder.DishSideParamViewHolder.class, Object.class}, Unbinder.class)) {
            return (Unbinder) PatchProxy.accessDispatch(new Object[]{finder, dishSideParamViewHolder, obj}, this, changeQuickRedirect, false, "ee3fc0ec3e6bdb5d7c5f8bcd5f3cb41b", new Class[]{Finder.class, DishSideViewBinder.DishSideParamViewHolder.class, Object.class}, Unbinder.class);
        }
        // A new binding object is made on every call, so each holder gets its own Unbinder.
        return new DishSideViewBinder$DishSideParamViewHolder_ViewBinding<>(dishSideParamViewHolder, finder, obj);
    }
}
