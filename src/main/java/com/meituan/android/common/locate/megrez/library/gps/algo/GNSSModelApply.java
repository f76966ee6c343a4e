/*
 * Decides between GNSS and inertial positioning, and grades GNSS quality, using the GNSSModel
 * score. GNSSOrInertialSwitch scores the signal and stores the latest score with its time for
 * getModelValue. It then picks a threshold through isVehicle, which keeps a 15-second window of
 * GPS speeds and the last motion verdict. All of this state is static and shared by every caller.
 */
package com.meituan.android.common.locate.megrez.library.gps.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GNSSModelApply {
	public static final int GNSS_LOCATION = 0;
	public static final int INERTIAL_LOCATION = 1;
	public static final int GNSS_QUALITY_GOOD = 163;
	public static final int GNSS_QUALITY_NORMAL = 162;
	public static final int GNSS_QUALITY_POOR = 161;

	/**
	 * Time and value of the last score from GNSSOrInertialSwitch; the value stays at -1.0 until
	 * the first call.
	 */
	private static long sModelTime = 0;
	private static double sModelValue = -1.0;
	/**
	 * Recent speed samples, oldest first, created lazily by isVehicle and pruned to the last 15
	 * seconds.
	 */
	private static List<GNSSSpeedInfo> gps_speed;
	private static final double MOTION_TYPE_SPEED_LIMIT = 8;
	private static final long GPSSPEED_TIMEDELT_LIMIT = 15000;
	private static final double SWITCH_PARAMETER_PDR = 0.5680536;
	private static final double SWITCH_PARAMETER_VEHICLE = 0.4;
	private static int lastMotionType;
	private static long lastMotionTypeJudeTime;

	/**
	 * With a score of 0.475 and no vehicle detected, the threshold is 0.568, so this returns
	 * INERTIAL_LOCATION. If isVehicle reports a vehicle, the threshold drops to 0.4 and the same
	 * score returns GNSS_LOCATION.
	 */
	public static int GNSSOrInertialSwitch(double gps_snr_avg, int gps_snr_avg_than25_count, GNSSSpeedInfo gpsSpeedInfo) {
		final double modelValue = GNSSModel.getModelValue(gps_snr_avg, gps_snr_avg_than25_count);
		sModelTime = System.currentTimeMillis();
		sModelValue = modelValue;
		double threshold = geThreshold(gpsSpeedInfo, modelValue);
		return modelValue >= threshold ? GNSS_LOCATION : INERTIAL_LOCATION;
	}

	/**
	 * Uses strict bounds. A score of 0.475 is NORMAL, exactly 0.6 is NORMAL, and exactly 0.3 is
	 * POOR.
	 */
	public static int GNSSQuality(double gps_snr_avg, int gps_snr_avg_than25_count) {//定位质量分级
		double value = GNSSModel.getModelValue(gps_snr_avg, gps_snr_avg_than25_count);
		if (value > 0.6){
			return GNSS_QUALITY_GOOD;
		}else if(value > 0.3){
			return GNSS_QUALITY_NORMAL;
		}else {
			return GNSS_QUALITY_POOR;
		}
	}

	/**
	 * Returns a new snapshot each call, so callers don't see later updates.
	 */
	public static GNSSModelValue getModelValue(){
		return new GNSSModelValue(sModelTime, sModelValue);
	}

	private static double geThreshold(GNSSSpeedInfo gpsspeed, double modelvalue){
		if (isVehicle(gpsspeed, modelvalue)){
			return SWITCH_PARAMETER_VEHICLE;
		}
		return SWITCH_PARAMETER_PDR;

	}

	/**
	 * 根据近期GPS平均速度判定是否在交通工具上
	 */
	private static boolean isVehicle(GNSSSpeedInfo gpsspeed, double modelvalue){
		// One clock reading is used for pruning, admission and the verdict time, so all three
		// compare against the same instant.
		long nowTime = System.currentTimeMillis();
		if (gps_speed == null){
			gps_speed = new ArrayList<GNSSSpeedInfo>();
		}
		// Pruning stops at the first sample that is still fresh. This relies on samples being
		// appended in time order.
		Iterator<GNSSSpeedInfo> iterator = gps_speed.iterator(); 
		GNSSSpeedInfo gNSSSpeedInfo = null; 
		while (iterator.hasNext()){ 
			gNSSSpeedInfo = iterator.next(); 
			if(nowTime - gNSSSpeedInfo.getTimestamp() > GPSSPEED_TIMEDELT_LIMIT){
				iterator.remove(); 
			}else{
				break;
			}
		}
		// A sample is kept only if it is under 15 seconds old and the score is at least 0.4, so
		// speeds taken in weak signal never affect the average.
		if(gpsspeed != null && nowTime - gpsspeed.getTimestamp() <= GPSSPEED_TIMEDELT_LIMIT
				&& modelvalue >= SWITCH_PARAMETER_VEHICLE){
			gps_speed.add(gpsspeed);
		}
		// Starts at -1 for an empty list, so it stays negative and takes the no-speed
		// branch. A non-empty list starts at 0 and yields the mean, for example speeds 10 and 8 give 9.0,
		// which then meets the 8 limit.
		double avgGpsSpeed = gps_speed.isEmpty() ? -1.0 : 0.0;
		// Each speed is divided by the list size before summing, which gives the mean without a
		// separate division afterwards.
		for(GNSSSpeedInfo gspeed:gps_speed){
			avgGpsSpeed = avgGpsSpeed + gspeed.getGpsspeed() / gps_speed.size();
		}
		if (avgGpsSpeed >= 0){
			// Any valid average refreshes the verdict time and overwrites lastMotionType with the
			// new verdict.
			lastMotionTypeJudeTime = nowTime;

			if(avgGpsSpeed>=MOTION_TYPE_SPEED_LIMIT){
				lastMotionType = INERTIAL_LOCATION;
				return true;
			}
			lastMotionType = GNSS_LOCATION;
			return false;
		}
		else{         
			// 无有效速度时，沿用时限内上一次的交通工具判定结果
			if (lastMotionType == INERTIAL_LOCATION && nowTime - lastMotionTypeJudeTime <= GPSSPEED_TIMEDELT_LIMIT){
				// A vehicle verdict is carried forward while calls without speeds arrive within 15
				// seconds of each other. Each such call resets the clock, so a steady stream of
				// calls can hold the verdict indefinitely.
				lastMotionTypeJudeTime = nowTime;
				return true;
			}else{
				lastMotionTypeJudeTime = nowTime;
				// With no speed data and no recent vehicle verdict, this falls back to non-vehicle
				// and records that.
				lastMotionType = GNSS_LOCATION;
				return false;
			}
		}

	}

	/**
	 * Snapshot of one score and the millisecond time at which it was computed.
	 */
	public static class GNSSModelValue{
		public long time;
		public double value;
		public GNSSModelValue(long time, double value){
			this.time = time;
			this.value = value;
		}
	}
}
