/*
 * Holds one GPS speed sample with its time. GNSSModelApply compares that time with
 * System.currentTimeMillis, so it is expected in milliseconds.
 */
package com.meituan.android.common.locate.megrez.library.gps.algo;

public class GNSSSpeedInfo {
	private double gpsspeed;
	private long timestamp;

	/**
	 * The fields are mutable. Changing the timestamp of a sample already stored in GNSSModelApply
	 * changes when it is pruned.
	 */
	public GNSSSpeedInfo(double gpsspeed, long timestamp) {
		super();
		this.gpsspeed = gpsspeed;
		this.timestamp = timestamp;
	}
	public double getGpsspeed() {
		return gpsspeed;
	}
	public void setGpsspeed(double gpsspeed) {
		this.gpsspeed = gpsspeed;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
