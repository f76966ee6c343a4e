/*
 * Gives ButterKnife a TakeawayRegBindUnbinder that binds TakeawayRegBindFrag's views from the
 * given source.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class TakeawayRegBindFrag_ViewBinder implements butterknife.internal.ViewBinder<TakeawayRegBindFrag> {
	@Override
	public Unbinder bind(Finder finder, TakeawayRegBindFrag target, Object source) {
		return new TakeawayRegBindUnbinder<>(target, finder, source);
	}
}
