/*
 * Supplies ButterKnife with the Unbinder for TakeawayShopListFrag, built from the finder and
 * source; later release of the list view goes through it.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Hands the view binding for TakeawayShopListFrag to TakeawayShopListFragBinding.
 */
public final class TakeawayShopListFrag_ViewBinder implements butterknife.internal.ViewBinder<TakeawayShopListFrag> {
	@Override
	public Unbinder bind(Finder finder, TakeawayShopListFrag target, Object source) {
		return new TakeawayShopListFragBinding<>(target, finder, source);
	}
}
