/*
 * Builds the Unbinder for TakeawayRegSuccessFrag from the finder and source; later release of the
 * views goes through that returned object.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Hands the view binding for TakeawayRegSuccessFrag to TakeawayRegSuccessFragBinding.
 */
public final class TakeawayRegSuccessFrag_ViewBinder implements butterknife.internal.ViewBinder<TakeawayRegSuccessFrag> {
	@Override
	public Unbinder bind(Finder finder, TakeawayRegSuccessFrag target, Object source) {
		return new TakeawayRegSuccessFragBinding<>(target, finder, source);
	}
}
