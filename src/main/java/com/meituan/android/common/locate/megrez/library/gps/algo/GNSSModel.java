/*
 * Scores GNSS signal quality as a number from 0 to 1 by clamping and scaling two satellite signal
 * readings, an average SNR and a count, and blending them with fixed weights; GNSSModelApply
 * compares this score with thresholds.
 */
package com.meituan.android.common.locate.megrez.library.gps.algo;

public class GNSSModel {
	private static final double GNSS_SNR_AVG_MIN = 5.0;
	private static final double GNSS_SNR_AVG_MAX = 35.0;
	private static final double SNR_AVG_THAN25_COUNT_MIN = 0.0;
	private static final double SNR_AVG_THAN25_COUNT_MAX = 15.0;
	/**
	 * The average SNR carries 0.75 of the weight and the count 0.25. For example, an average of 20
	 * gives (20-5)/30 = 0.5 and a count of 6 gives 6/15 = 0.4, so the score is 0.375 + 0.1 =
	 * 0.475.
	 */
	public static final double getModelValue(double gps_snr_avg, int gps_snr_avg_than25_count) {
		double GNSSSnrAvgNorm = snrAvgNorm(gps_snr_avg);
		double snrAvgThan25CountNorm = snrThan25CountNorm(gps_snr_avg_than25_count);
		return 0.75 * GNSSSnrAvgNorm + 0.25 * snrAvgThan25CountNorm;
	}

	private static final double snrAvgNorm(double snravg) {
		// Values at or above 35 score 1 and values at or below 5 score 0, so any input stays
		// within [0, 1].
		double dSnrAvg = (snravg >= GNSS_SNR_AVG_MAX) ? GNSS_SNR_AVG_MAX : snravg;
		dSnrAvg = (dSnrAvg <= GNSS_SNR_AVG_MIN) ? GNSS_SNR_AVG_MIN : dSnrAvg;
		// 线性归一化到 [0, 1]
		return (dSnrAvg - GNSS_SNR_AVG_MIN)
				/ (GNSS_SNR_AVG_MAX - GNSS_SNR_AVG_MIN);
	}
	private static final double snrThan25CountNorm(int num) {
		double fnum = num;
		// Negative counts are treated as 0 and counts of 15 or more score 1.
		double dSnrCnt = (fnum <= SNR_AVG_THAN25_COUNT_MIN) ? SNR_AVG_THAN25_COUNT_MIN : fnum;
		dSnrCnt = (dSnrCnt >= SNR_AVG_THAN25_COUNT_MAX) ? SNR_AVG_THAN25_COUNT_MAX : dSnrCnt;
		// 线性归一化到 [0, 1]
		return (dSnrCnt - SNR_AVG_THAN25_COUNT_MIN)
				/ (SNR_AVG_THAN25_COUNT_MAX - SNR_AVG_THAN25_COUNT_MIN);

	}
}
