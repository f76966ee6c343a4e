/*
 * Strategy that demands a fix newer than the strategy itself: createTime is fixed in the
 * constructor, and adopt accepts a non-cached fix or a cached one obtained after that instant.
 * Only the LocationInfo path also rejects offline-sourced fixes, and only that path treats a
 * "mark" fix as good enough. MtLocationInfo fixes are never good enough.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.util.LogUtils;

public class Refresh extends BaseLocationStrategy {
	private final long createTime;

	public Refresh() {
		super(LocationLoaderFactory.LoadStrategy.refresh);
		this.createTime = SystemClock.elapsedRealtime();
	}

	@Override
	public boolean adopt(LocationInfo locationInfo) {
		LogUtils.d("Refresh isCachedLocation : " + locationInfo.isCachedLocation);
		LogUtils.d("Refresh locationGotTime : " + locationInfo.locationGotTime
				+ " createTime : "
				+ createTime);
		if(locationInfo.location != null) {
			Bundle bundle = locationInfo.location.getExtras();
			if(bundle != null && bundle.getString("from") != null && bundle.getString("from").startsWith("offline")){
				return false;
			}
		}
		// Cached fixes are compared with createTime, not with a validity window. If the strategy
		// was created at 3000, a cached fix got at 2500 is rejected even if it is only moments
		// old.
		return !locationInfo.isCachedLocation
				|| locationInfo.locationGotTime > createTime || false;
	}

	@Override
	public boolean goodEnough(LocationInfo locationInfo) {
		return "mark".equals(locationInfo.location.getProvider());
	}

	@Override
	public String getName() {
		return "Refresh";
	}

	@Override
	public boolean goodEnough(MtLocationInfo locationInfo) {
		return false;
	}

	@Override
	public boolean adopt(MtLocationInfo locationInfo) {
		LogUtils.d("Refresh isCacheMtLocation : " + locationInfo.isCachedLocation);
		LogUtils.d("Refresh locationGotTime : " + locationInfo.locationGotTime
				+ " createTime : "
				+ createTime);
		return !locationInfo.isCachedLocation
				|| locationInfo.locationGotTime > createTime;
	}
}
