/*
 * Sets the banner holder's pager field from the source view when constructed and clears it on
 * unbind, so the holder stops referencing the view. The target is kept until unbind, and a second
 * unbind throws.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.flipper.FlipperViewpager;

public class BannerViewHolderUnbinder<T extends BannerViewBinder.BannerViewHolder> implements Unbinder {
    protected T target;

    public BannerViewHolderUnbinder(T target, Finder finder, Object source)
    {
        this.target = target;
        // A layout without this id, or with a view of another class under it, fails here at
        // construction rather than later.
        target.fvpBannerPager = finder.findRequiredViewAsType(source, R.id.fvp_banner_pager, "field 'fvpBannerPager'", FlipperViewpager.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.fvpBannerPager = null;
        this.target = null;
    }
}
