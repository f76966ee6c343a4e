/*
 * Writes model-view and page-view events to the statistics "pay" channel. It wraps custom
 * parameters under a "custom" key and derives the page key from the page object with AppUtil.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

public final class PayLxStatistics {

  private static Channel getPayChannel() {
    // The channel is looked up by name on each call rather than held in a field.
    return Statistics.getChannel("pay");
  }

  /**
   * 记录页面的MV数据
   *
   * @param currentPage 当前所在的页面
   * @param cid 当前的cid
   * @param lab 当前的分类信息
   * @param extraParams 自定义参数
   */
  public static void reportMV(final Object currentPage, final String cid,
                              final String lab, final Map<String, Object> extraParams) {
    try {
      // Unlike reportPV, this path checks initialization and catches exceptions.
      if (!Statistics.isInitialized()) {
        BizPayLogger.error("{0}, 灵犀未初始化!!!", "MTBizPayLXStatistics");
        return;
      }
      final Map<String, Object> lxParams = new HashMap<>();
      if (extraParams != null) {
        // {trade_no: t} becomes {custom: {trade_no: t}}; with null extraParams an empty map is
        // sent.
        lxParams.put("custom", extraParams);
      }
      Channel payChannel = getPayChannel();
      // Arguments go in the order page key, label, params, cid.
      payChannel.writeModelView(AppUtil.generatePageInfoKey(currentPage), lab, lxParams, cid);
    } catch (final Exception e) {
      e.printStackTrace();
      BizPayLogger.error("{0}, lxReportMV exception:{1}", "MTBizPayLXStatistics", e);
    }
  }

  /**
   * 记录页面的PV
   *
   * @param currentPage 当前所在的页面
   * @param pageName 当前所在页面的名字
   * @param extraParams 自定义参数
   */
  public static void reportPV(final Object currentPage, final String pageName,
                              final Map<String, Object> extraParams) {
    // This path has no initialization check and no catch, so an exception from the channel reaches
    // the caller.
    if (currentPage == null || TextUtils.isEmpty(pageName)) {
      BizPayLogger.error("{0}, lxReportPV, invalid param", "MTBizPayLXStatistics");
      return;
    }
    final Map<String, Object> lxParams = new HashMap<>();
    if (extraParams != null) {
      lxParams.put("custom", extraParams);
    }
    Channel payChannel = getPayChannel();
    payChannel.writePageView(AppUtil.generatePageInfoKey(currentPage), pageName, lxParams);
  }
}
