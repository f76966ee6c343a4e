/*
 * Default strategy: adopt filters out fixes marked as coming from an offline source and ages out
 * cached fixes, using markValid for the "mark" provider and cacheValid for all others. goodEnough
 * accepts only "mark" fixes. Instant, Newest and UseCache build on it, and the second constructor
 * lets them pass their own strategy type.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;

public class Normal extends BaseLocationStrategy {

	public Normal() {
		super(LocationLoaderFactory.LoadStrategy.normal);
	}

	public Normal(LocationLoaderFactory.LoadStrategy loadStrategy) {
		super(loadStrategy);
	}

	@Override
	public boolean adopt(LocationInfo locationInfo) {
		if (locationInfo.location != null) {
			Bundle bundle = locationInfo.location.getExtras();
			// This overload rejects any "from" value that starts with "offline", while the
			// MtLocationInfo overload below rejects only the exact value "offline".
			if (bundle != null && bundle.getString("from") != null
					&& bundle.getString("from").startsWith("offline")) {
				return false;
			}
		}

		boolean adopt = true;
		if (locationInfo.isCachedLocation) {
			long currMillis = SystemClock.elapsedRealtime();
			long locationGotTime = locationInfo.locationGotTime;
			// Age is measured on the elapsedRealtime clock, so locationGotTime must come from the
			// same clock. A "mark" fix got at 2000 and checked at 7000 is kept only if markValid
			// exceeds 5000.
			if ("mark".equals(locationInfo.location.getProvider())) {
				adopt = (currMillis - locationGotTime) < markValid;
			} else {
				adopt = (currMillis - locationGotTime) < cacheValid;
			}
		}
		return adopt;
	}

	@Override
	public boolean goodEnough(LocationInfo locationInfo) {
		return "mark".equals(locationInfo.location.getProvider());
	}

	@Override
	public String getName() {
		return "normal";
	}

	@Override
	public boolean goodEnough(MtLocationInfo locationInfo) {
		return "mark".equals(locationInfo.location.getProvider());
	}

	@Override
	public boolean adopt(MtLocationInfo locationInfo) {
		if (locationInfo.location != null) {
			 Bundle bundle = locationInfo.location.getExtras();
			if (bundle != null && "offline".equals(bundle.getString("from"))) {
				return false;
			}
		}

		boolean adopt = true;
		if (locationInfo.isCachedLocation) {
			long currMillis = SystemClock.elapsedRealtime();
			long locationGotTime = locationInfo.locationGotTime;
			// The null check here means a cached fix without a location falls through to the
			// cacheValid window.
			if (locationInfo.location != null
					&& "mark".equals(locationInfo.location.getProvider())) {
				adopt = (currMillis - locationGotTime) < markValid;
			} else {
				adopt = (currMillis - locationGotTime) < cacheValid;
			}
		}
		return adopt;
	}
}
