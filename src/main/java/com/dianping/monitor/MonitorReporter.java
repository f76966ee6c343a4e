/*
 * Contract for sending monitoring reports: two page-report variants, a detailed report that also
 * carries client, app and device details plus two string maps, and a lookup of report commands by
 * key.
 */
package com.dianping.monitor;

import java.util.HashMap;

import unnamed.BaseReporter;

public interface MonitorReporter extends BaseReporter {

  void pv3(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount
      , int networkError, int network, int networkLength, String message);

  /**
   * Same as the first pv3, with a trailing integer dpId.
   */
  void pv3(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount
      , int networkError, int network, int networkLength, String message, int dpId);

  void pvCat(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount
          , int networkError, int network, int networkLength, int logType, String clientId, String channel
          , int platform, String appVersion, String dpId, String deviceId, HashMap<String,String> specificArgs
          , HashMap<String,String> specificField, String appId, String appToken);

  /**
   * 获取一个上报命令
   * @param key 命令key
   * @return 命令内容
   */
  String getCommand(String key);
}
