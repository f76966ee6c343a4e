/*
 * Location-acceptance strategy that adopts any non-cached fix and limits cached fixes only by age,
 * with the GPS distance gap set to zero. For MtLocationInfo it keeps Normal's rules, since it does
 * not override that overload.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.SystemClock;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.util.LogUtils;

public class Instant extends Normal {

	public Instant() {
		super(LocationLoaderFactory.LoadStrategy.instant);
		gpsDistanceGap = 0.0f;
	}

	public Instant(LocationLoaderFactory.LoadStrategy loadStrategy) {
		super(loadStrategy);
		gpsDistanceGap = 0.0f;
	}

	@Override
	public boolean adopt(LocationInfo locationInfo) {
		// Unlike Normal, there is no offline-source check here. A cached fix got at 1000 ms and
		// checked at 4000 ms has an age of 3000, so it is adopted only if cacheValid exceeds 3000.
		boolean adopt = true;
		if (locationInfo.isCachedLocation) {
			long currMillis = SystemClock.elapsedRealtime();
			long locationGotTime = locationInfo.locationGotTime;
			adopt = (currMillis - locationGotTime) < cacheValid;
			LogUtils.d("current time - locationGotTime: " + (currMillis - locationGotTime));
		}
		return adopt;
	}

	@Override
	public String getName() {
		return "Instant";
	}
}
