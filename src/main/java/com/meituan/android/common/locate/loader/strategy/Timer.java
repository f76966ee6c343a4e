/*
 * Instant strategy under the timer type whose goodEnough accepts only fixes from the "mars"
 * provider, returning false when the info or its location is null.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;

public class Timer extends Instant {

	public Timer() {
		super(LocationLoaderFactory.LoadStrategy.timer);
	}

	@Override
	public boolean goodEnough(LocationInfo locationInfo) {
		if((null == locationInfo) || (null == locationInfo.location)) {
			return false;
		}
		return "mars".equals(locationInfo.location.getProvider());
	}

	@Override
	public String getName() {
		return "Timer";
	}
}
