/*
 * Strategy that adopts a fix only when it was obtained strictly after a reference time. The
 * reference time is taken at construction and can be moved forward by updateLoadTime. The cached
 * flag is logged but never affects the result, for either location type.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.SystemClock;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.util.LogUtils;

/*
 * 只采用在loadTime之后获取到的定位信息
 */
public class Newest extends Normal {
	private long loadTime;

	public Newest() {
		super(LocationLoaderFactory.LoadStrategy.newest);
		loadTime = SystemClock.elapsedRealtime();
	}

	public void updateLoadTime() {
		loadTime = SystemClock.elapsedRealtime();
	}

	@Override
	public boolean adopt(LocationInfo locationInfo) {
		LogUtils.d("loadTime: " + loadTime + " locationGotTime: "
				+ locationInfo.locationGotTime
				+ " isCachedLocation: " + locationInfo.isCachedLocation);
		// The comparison is strict: with loadTime 5000, a fix got at 5000 is rejected and one got
		// at 5001 is adopted.
		return locationInfo.locationGotTime > loadTime;
	}

	@Override
	public String getName() {
		return "Newest";
	}

	@Override
	public boolean adopt(MtLocationInfo locationInfo) {
		LogUtils.d("loadTime: " + loadTime + " locationGotTime: "
				+ locationInfo.locationGotTime
				+ " isCacheMtLocation: " + locationInfo.isCachedLocation);
		return locationInfo.locationGotTime > loadTime;
	}
}
