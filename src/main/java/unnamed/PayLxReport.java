/*
 * Builds analytics events for the payment flow. Each report method builds a fresh common map from
 * MTBizPayInfo, optionally adds one field, and sends it through reportMv. reportMv checks that
 * Statistics is initialized, logs the event, and passes it to PayLxStatistics.reportMV under one
 * shared cid with an event-specific label. reportPayEnter sends a page view under the same cid
 * instead.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;

public final class PayLxReport {
  /**
   * Used as the cid for every MV event and as the page name for the PV.
   */
  private static final String CMC_B_DIRECT_PAY = "c_pay_0o7h2x9j";
  private static final String ID_B_PAY_START_SDK_MV = "b_pay_c5h07s87_mv";
  private static final String ID_B_PAY_MESSAGE_MV = "b_pay_75s43ue3_mv";
  private static final String ID_B_PAY_DURATION_MV = "b_pay_fcdj41qs_mv";
  private static final String ID_B_PAY_STATUS_MV = "b_pay_8uyxs4cn_mv";
  private static final String ID_B_PAY_RESULT_MV = "b_pay_mwyzheho_mv";

  /**
   * 进入SDK pv
   */
  public static void reportPayEnter(final Object page, final MTBizPayInfo orderInfo) {
    // Only the page-view path rejects null input; the MV paths accept a null orderInfo and send an
    // empty map.
    if (page == null || orderInfo == null) {
      BizPayLogger.error("{0}, rptEnterPaySDK, invalid param", "MTBizPayLXReport");
      return;
    }
    // buildInfoMap runs once for the report and once for the log line, so each has its own map and
    // timestamp read.
    PayLxStatistics.reportPV(page, CMC_B_DIRECT_PAY, buildInfoMap(orderInfo));
    BizPayLogger.error("report, pv, {0}, {1}", CMC_B_DIRECT_PAY, buildInfoMap(orderInfo).toString());
  }

  /**
   * 进入SDK mv
   */
  public static void reportPayMv(final Object page, final MTBizPayInfo orderInfo) {
    reportMv(page, CMC_B_DIRECT_PAY, ID_B_PAY_START_SDK_MV, buildInfoMap(orderInfo));
  }

  /**
   * 异常上报
   */
  public static void reportPayMessage(final Object page, final MTBizPayInfo orderInfo, final String exceptionMsg) {
    HashMap<String, Object> params = buildInfoMap(orderInfo);
    if (params != null) {
      if (!TextUtils.isEmpty(exceptionMsg)) {
        // The message key is added only for a non-empty text; otherwise the event carries just the
        // common fields.
        params.put("message", exceptionMsg);
      }
    }
    reportMv(page, CMC_B_DIRECT_PAY, ID_B_PAY_MESSAGE_MV, params);
  }

  /**
   * 返回支付结果的耗时
   */
  public static void reportPayDuration(final Object page, final MTBizPayInfo orderInfo,
                                       long duration) {
    HashMap<String, Object> params = buildInfoMap(orderInfo);
    if (params != null) {
      // The duration is stored as a boxed Long under "duration".
      params.put("duration", duration);
    }
    reportMv(page, CMC_B_DIRECT_PAY, ID_B_PAY_DURATION_MV, params);
  }

  /**
   * 上报支付状态
   */
  public static void reportPayStatus(final Object page, final MTBizPayInfo orderInfo) {
    reportMv(page, CMC_B_DIRECT_PAY, ID_B_PAY_STATUS_MV, buildInfoMap(orderInfo));
  }

  /**
   * 上报支付结果
   */
  public static void reportPayResult(final Object page, final MTBizPayInfo orderInfo) {
    reportMv(page, CMC_B_DIRECT_PAY, ID_B_PAY_RESULT_MV, buildInfoMap(orderInfo));
  }

  /**
   * Returns a new map on each call, empty when orderInfo is null. If a getter throws, the keys
   * already put stay in the map. The timestamp comes from ServerTimeClock, not the device clock.
   */
  private static HashMap<String, Object> buildInfoMap(final MTBizPayInfo orderInfo) {
    HashMap<String, Object> map = new HashMap<>();
    if (orderInfo != null) {
      try {
        //sdk sessionId
        map.put("b_cashier_session_id", orderInfo.getSessionId());
        //订单id
        map.put("trade_no", orderInfo.getTradeNo());
        //sdk平台 android
        map.put("sdk_platform", "android");
        // merchant_no
        map.put("merchant_no", "");
        //收银台静态资源是否缓存
        map.put("is_offline_package_exist", "0");
        map.put("sdk_version", "2.2.3.30-erp-boss");
        map.put("timestamp", com.meituan.android.time.ServerTimeClock.currentTimeMillis());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return map;
  }

  /**
   * Checks initialization itself before logging and calling reportMV; toString on params needs a
   * non-null map, and any exception is caught and logged here.
   */
  private static void reportMv(final Object page, final String cid, final String lab, HashMap<String, Object> params) {
    try {
      if (!Statistics.isInitialized()) {
        BizPayLogger.error("MTBizPayLXReport, 灵犀为初始化!!!");
        return;
      }
      // Logged at error level, so each event also reaches CodeLog whatever the debug flag is.
      BizPayLogger.error("report, mv, {0}, {1}, {2}, {3}", AppUtil.generatePageInfoKey(page), cid, lab,
          params.toString());
      PayLxStatistics.reportMV(page, cid, lab, params);
    } catch (Exception e) {
      e.printStackTrace();
      BizPayLogger.error("{0}, __report exception:{1}", "MTBizPayLXReport", e);
    }
  }
}
